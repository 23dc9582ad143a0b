/*
 * Stand-in for fr.ganfra.materialspinner.MaterialSpinner, a library that no registry serves here.
 * Written from this app's calls only: the framework's Spinner, whose row 0 is the hint (the
 * layout's android:prompt) before the adapter's items, and which draws its floating label above
 * the selection.
 */
package fr.ganfra.materialspinner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class MaterialSpinner extends Spinner {

    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence floatingLabelText;

    /**
     * Only the framework Spinner reads attrs here. The library's MaterialSpinner also reads its
     * own ms_ attributes, such as the hint and the floating label text, so layout values for those
     * have no effect in this stub.
     */
    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        labelPaint.setColor(Color.DKGRAY);
        labelPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setWillNotDraw(false);
    }

    /**
     * Shows the adapter's items after the hint row, so the item at adapter index i sits at
     * position i + 1.
     */
    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        super.setAdapter(new HintAdapter(adapter));
    }

    public void setFloatingLabelText(CharSequence text) {
        floatingLabelText = text;
        setPadding(getPaddingLeft(), (int) (labelPaint.getTextSize() * 1.5f), getPaddingRight(), getPaddingBottom());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (floatingLabelText != null) {
            canvas.drawText(floatingLabelText.toString(), getPaddingLeft(), labelPaint.getTextSize(), labelPaint);
        }
    }

    private class HintAdapter extends BaseAdapter {
        final SpinnerAdapter items;

        HintAdapter(SpinnerAdapter items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? getPrompt() : items.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? -1 : items.getItemId(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return hintView(android.R.layout.simple_spinner_item, parent);
            }
            return items.getView(position - 1, null, parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            if (position == 0) {
                return hintView(android.R.layout.simple_spinner_dropdown_item, parent);
            }
            return items.getDropDownView(position - 1, null, parent);
        }

        private View hintView(int layout, ViewGroup parent) {
            TextView hint = (TextView) LayoutInflater.from(getContext()).inflate(layout, parent, false);
            hint.setText(getPrompt());
            hint.setTextColor(Color.GRAY);
            return hint;
        }
    }
}
