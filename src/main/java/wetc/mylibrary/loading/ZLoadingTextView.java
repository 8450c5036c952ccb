/*
 * A LoadingView fixed to the TEXT loading type, whose text comes from the z_text XML attribute or
 * a built-in default. The text lives in a field and reaches the builder through setText.
 * onAttachedToWindow calls setText again, so the builder gets the latest text.
 */
package wetc.mylibrary.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import library.core.Styleables;

/**
 *  TextView + 加载动画
 */

public class ZLoadingTextView extends LoadingView
{

	private String text = "Nervo42";

	public ZLoadingTextView(Context context) {
		this(context, null);
	}

	public ZLoadingTextView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public ZLoadingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyAttributes(context, attrs);
	}

	/**
	 * If reading attributes fails, the error is printed and the default text is kept. An empty
	 * attribute also keeps the default.
	 */
	private void applyAttributes(Context context, AttributeSet attrs) {
		super.setLoadingBuilder(LoadingType.TEXT);
		try {
			TypedArray ta = context.obtainStyledAttributes(attrs, Styleables.ZLoadingTextView);
			String srcText = ta.getString(Styleables.ZLoadingTextView_z_text);
			ta.recycle();
			if (!TextUtils.isEmpty(srcText)) {
				text = srcText;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		setText(this.text);
		super.onAttachedToWindow();
	}

	@Override
	@Deprecated
	public void setLoadingBuilder(LoadingType loadingBuilder)
	{
		// The requested type is ignored, so the builder always stays TEXT.
		super.setLoadingBuilder(LoadingType.TEXT);
	}

	/**
	 * 设置显示的文字
	 * @param text
	 *  显示的文字
	 */
	public void setText(String text) {
		this.text = text;
		// For any other builder the text is only kept in the field, and is applied by a later
		// setText call.
		if (builder instanceof TextLoadingBuilder) {
			((TextLoadingBuilder) builder).setText(this.text);
		}
	}
}
