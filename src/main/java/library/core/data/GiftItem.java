package library.core.data;

/** One app offered on the gift screen, known by its package name. */
public class GiftItem {

    private final String packageName;

    public GiftItem(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }
}
