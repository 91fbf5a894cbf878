/*
 * Outlines text by pairing this view with a second TextView built from the same attributes. onDraw
 * paints that second view first, with a fill-and-stroke paint of width 8 in R.color.white.
 * onMeasure copies the current text into it and measures it with the same specs, onLayout gives it
 * the same bounds, and setLayoutParams shares the params, so its glyphs stay aligned under the
 * ones this view draws.
 */
package com.android.view;

import android.support.v7.widget.AppCompatTextView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.xiaoappleai.ttlrapp.R;

public class StrokeTextView extends AppCompatTextView
{
	// copy of this view drawn underneath with a white stroke
	public TextView textView = null;

	public StrokeTextView(Context context, AttributeSet s) 
	{
		super(context, s, 0);
		textView = new TextView(context, s, 0);
	}

	@Override
	public void onDraw(Canvas canvas) 
	{
		TextPaint tp = textView.getPaint();
		tp.setStrokeWidth(8);
		tp.setStyle(Paint.Style.FILL_AND_STROKE);
		textView.setTextColor(getResources().getColor(R.color.white));
		textView.setGravity(getGravity());
		textView.draw(canvas);
		// Runs after the copy is drawn, so this view's own text lands on top of the wider stroked
		// glyphs and only the outline shows around them.
		super.onDraw(canvas);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) 
	{
		textView.layout(left, top, right, bottom);
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		CharSequence cs = textView.getText();
		if (cs == null || !cs.equals(getText()))
		{
			textView.setText(getText());
			this.postInvalidate();
		}
		textView.measure(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams params) 
	{
		textView.setLayoutParams(params);
		super.setLayoutParams(params);
	}
}
