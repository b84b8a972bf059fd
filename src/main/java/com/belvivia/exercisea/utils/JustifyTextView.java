/*
 * TextView that draws its own text in onDraw without calling super, justifying each non-final
 * layout line by spreading leftover width evenly between characters. onDraw walks the layout's
 * line breaks, computes each line's baseline from font metrics and spacing, and passes eligible
 * lines to drawJustifiedLine. Lines ending in a newline and the last line are drawn left-aligned.
 * A leading pair of ASCII spaces or full-width spaces is drawn first as an unstretched indent.
 */
package com.belvivia.exercisea.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

	/**
	 * Baseline of the line being drawn; reset to the text size at the start of every onDraw and
	 * advanced one line step per line.
	 */
	private int lineY = 0;

	private int viewWidth;

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	private void drawJustifiedLine(Canvas canvas, int lineStart, String l,
			float curPaintWidth) {
		float curX = 0;

		//段落开头的两个空格作为缩进
		if(isIndented(lineStart,l)){

			canvas.drawText("  ", 0f, lineY, getPaint());
			TextPaint tp = this.getPaint();
			float paintWidth = StaticLayout.getDesiredWidth("  ", tp);
			curX = curX+paintWidth;
			l = l.substring(2);

		}


		// Gap count is taken after an ASCII indent is removed, but still includes any full-width
		// indent characters.
		int lineLength = l.length() - 1; //字符间的间隙数
		int k = 0;
		if(l.length() >2) {
		if(l.charAt(0) == '　'
				&& l.charAt(1) == '　'){
			String text = l.substring(0,2);
			float paintWidth = StaticLayout.getDesiredWidth(text, getPaint());
			canvas.drawText(text, curX, lineY, getPaint());
			curX = curX + paintWidth;
			k = 2;
		}
	  }
		//剩余宽度平均分配到字符间
		float residueSpace = viewWidth - curPaintWidth;
		// Example: an 80px line of "abcd" in a 100px view leaves 20px over 3 gaps, so each
		// character is followed by about 6.67px extra.
		float average = residueSpace / (lineLength);

		for (int i = k; i < l.length(); i++) {
			String tmp = String.valueOf(l.charAt(i));
			float paintWidth = StaticLayout.getDesiredWidth(tmp, getPaint());
			canvas.drawText(tmp, curX, lineY, getPaint());
			curX = curX + paintWidth + average;
		}

	}

	/**
	 * True only for text longer than three characters whose first two characters are ASCII spaces.
	 */
	private boolean isIndented(int lineStart,String text){
		boolean result = false;


		if(text.length() >3){
			if(text.charAt(0) == ' '
					&& text.charAt(1) == ' ')
				result = true;

		}

		return result;
	}
	/**
	 * Lines ending in '\n' close a paragraph, so they are drawn unstretched.
	 */
	private boolean isJustifiable(String text) {
		if (text == null || text.length() == 0)
			return false;
		if (text.charAt(text.length() - 1) == '\n')
			return false;

		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = this.getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		viewWidth = this.getMeasuredWidth();

		String text = this.getText().toString();

		lineY = 0;
		lineY += getTextSize();

		Layout layout = this.getLayout();

		if (layout != null) {
			Paint.FontMetrics fm = paint.getFontMetrics();
			// Example: ascent -20 and descent 5 give 25; with multiplier 1.2 and add 0 the line
			// step textH is 30.
			float textHeight = (int) Math.ceil(fm.descent - fm.ascent); //固定行高
			float multiplier = layout.getSpacingMultiplier();
			float spacingadd = layout.getSpacingAdd();
			int textH = (int)((int)textHeight * multiplier + spacingadd);//行间距

			for (int i = 0; i < layout.getLineCount(); i++) {
				int lineStart = layout.getLineStart(i);
				int lineEnd = layout.getLineEnd(i);

				float width = StaticLayout.getDesiredWidth(text, lineStart,
						lineEnd, this.getPaint());
				String line = text.substring(lineStart, lineEnd);


				// 最后一行不需要调整
				if (i < layout.getLineCount() - 1) {

					if (isJustifiable(line)) {
						drawJustifiedLine(canvas, lineStart, line, width);
					} else {
						canvas.drawText(line, 0, lineY, paint);
					}
				} else {

					canvas.drawText(line, 0, lineY, paint);
				}

				lineY += textH;
			}
		}
	}




	@Override
	protected void onLayout  (boolean changed, int left, int top, int right, int bottom){

		super.onLayout(changed, left, top, right, bottom);

	}

}
