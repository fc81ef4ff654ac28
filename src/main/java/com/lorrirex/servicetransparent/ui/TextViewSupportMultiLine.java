/*
 * TextView that draws its own text by wrapping it character by character. onDraw measures the
 * width inside the horizontal padding and asks autoSplit for lines no wider than that. It then
 * draws each line down from the top at x 0, one line height plus leading apart.
 */
package com.lorrirex.servicetransparent.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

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
		// ascent is negative, so descent - ascent is the full line height. That value is both the
		// first baseline and the step between lines.
		float y = descent - ascent;
		float x = 0;
		float h = y;
		// Only left and right padding are taken off the width. Top padding and the x position
		// ignore padding.
		String[] strs = autoSplit(getText().toString(), getPaint(), getWidth() - this.getPaddingLeft() - this.getPaddingRight());
		for (String str : strs) {
			canvas.drawText(str, x, y, paint);
			y += fm.leading + h;
		}
	}

	private String[] autoSplit(String content, Paint p, float width /* in pixel */) {
		int length = content.length();
		float textWidth = p.measureText(content);
		// Text that fits the width is returned whole as a single line, with no per-character
		// measuring.
		if (textWidth <= width) {
			String[] returnStr = { content };
			return returnStr;
		}
		int start = 0, end = 1;
		List<String> lineTexts = new ArrayList<String>();
		// The window [start, end) grows one character at a time. For example, if three characters
		// fit, "abcdefg" yields "abc" (when "abcd" overflows), then "def". The last "g" is added
		// once end reaches the length.
		while (start < length) {
			// The character that makes the line too wide starts the next line.
			if (p.measureText(content, start, end) > width) {
				lineTexts.add((String) content.subSequence(start, end - 1));
				start = end - 1;
			}
			if (end == length) {
				lineTexts.add((String) content.subSequence(start, end));
				break;
			}
			end += 1;
		}

		return lineTexts.toArray(new String[lineTexts.size()]);
	}
}
