package com.lorrirex.servicetransparent.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * textView支持多行展示内容的控件
 * 
 */
public class TextViewSupportMultiLine extends TextView {

	public TextViewSupportMultiLine(Context context) {
		super(context);
	}

	public TextViewSupportMultiLine(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TextViewSupportMultiLine(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		TextPaint paint = getPaint();
		float ascent;
		float descent;
		Paint.FontMetrics fm = paint.getFontMetrics();
		descent = fm.descent;
		ascent = fm.ascent;
		// Ascent is negative, so this is the full line height. For example, ascent -20 and descent
		// 5 put the first baseline at 25.
		float y = descent - ascent;
		float x = 0;
		float h = y;
		// The available width excludes horizontal padding. The whole text is re-split on every
		// draw.
		String[] strs = autoSplit(getText().toString(), getPaint(), getWidth() - this.getPaddingLeft() - this.getPaddingRight());
		for (String str : strs) {
			canvas.drawText(str, x, y, paint);
			y += fm.leading + h;
		}
	}

	private String[] autoSplit(String content, Paint p, float width /* in pixel */) {
		int length = content.length();
		float textWidth = p.measureText(content);
		// Text that fits on one line is returned as a single entry.
		if (textWidth <= width) {
			String[] returnStr = { content };
			return returnStr;
		}
		int start = 0, end = 1, i = 0;
		// Estimates the line count from total width. For example, 250 px of text in 100 px gives 3
		// lines.
		int lines = (int) Math.ceil(textWidth / width);
		String[] lineTexts = new String[lines];
		while (start < length) {
			if (p.measureText(content, start, end) > width) {
				lineTexts[i++] = (String) content.subSequence(start, end);
				start = end;
			}
			if (end == length) {
				lineTexts[i] = (String) content.subSequence(start, end);
				break;
			}
			end += 1;
		}

		return lineTexts;
	}
}
