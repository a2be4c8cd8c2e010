package com.valleren.industry316.widget.TabUI.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valleren.industry316.R;
import com.valleren.industry316.widget.TabUI.model.BasicItem;

import java.util.ArrayList;

/**
 * Grouped menu list. Rows are added as BasicItem (icon, title, bold, arrow and the "new" badge)
 * and shown only by commit(); the ClickListener gets the index of the tapped row, in the order the
 * rows were added.
 */
public class UITableView extends LinearLayout {
	private ArrayList<BasicItem> items = new ArrayList<BasicItem>();
	private ArrayList<View> rows = new ArrayList<View>();
	private ClickListener listener;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void addBasicItem(BasicItem item) {
		items.add(item);
	}

	/** Drops the rows, to be added again before the next commit(). */
	public void clear() {
		items.clear();
	}

	public void commit() {
		removeAllViews();
		rows.clear();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		ViewGroup container = (ViewGroup) inflater.inflate(R.layout.list_container, this, false);
		for (int i = 0; i < items.size(); i++) {
			BasicItem item = items.get(i);
			View row = inflater.inflate(R.layout.list_item_middle, container, false);
			ImageView image = (ImageView) row.findViewById(R.id.image);
			if (item.getDrawable() != -1) {
				image.setImageResource(item.getDrawable());
			} else {
				image.setVisibility(View.GONE);
			}
			TextView title = (TextView) row.findViewById(R.id.title);
			title.setText(item.getTitle());
			title.setTypeface(item.isBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
			row.findViewById(R.id.chevron).setVisibility(item.isShowArrow() ? View.VISIBLE : View.GONE);
			row.findViewById(R.id.itemCount).setVisibility(item.isShowNew() ? View.VISIBLE : View.GONE);
			if (item.isClickable()) {
				final int index = i;
				row.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onClick(index);
						}
					}
				});
			}
			container.addView(row);
			rows.add(row);
		}
		addView(container);
	}

	public void setClickListener(ClickListener listener) {
		this.listener = listener;
	}

	/** Shows the "new" badge of a row. */
	public void showNewPoint(int index) {
		setNew(index, true);
	}

	public void closeNewPoint(int index) {
		setNew(index, false);
	}

	// A row not added yet keeps no badge; one added but not committed shows it at commit.
	private void setNew(int index, boolean isNew) {
		if (index >= items.size()) {
			return;
		}
		items.get(index).setShowNew(isNew);
		if (index < rows.size()) {
			rows.get(index).findViewById(R.id.itemCount).setVisibility(isNew ? View.VISIBLE : View.GONE);
		}
	}

	public interface ClickListener {
		void onClick(int index);
	}
}
