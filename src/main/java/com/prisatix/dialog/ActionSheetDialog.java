/*
 * Builds a bottom sheet as a white vertical LinearLayout inside a plain Dialog. Calls go in this
 * order: the constructor, then builder(), then any setters and addSheetItem calls, then show().
 * Before builder() the dialog and the sheet are still null. Each item is a centered TextView whose
 * tap reports the item's place and then dismisses the dialog.
 */
package com.prisatix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A sheet of choices at the bottom of the screen. Each item reports its place (from 1) and closes the sheet.
 */
public class ActionSheetDialog {
	private final Context context;
	private Dialog dialog;
	private LinearLayout sheet;

	public enum SheetItemColor {
		LightBlack("#8F8F8F"), Red("#FD4A2E");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		sheet = new LinearLayout(context);
		sheet.setOrientation(LinearLayout.VERTICAL);
		sheet.setBackgroundColor(Color.WHITE);
		dialog = new Dialog(context);
		dialog.setContentView(sheet);
		// Sets the window gravity so the dialog sits at the bottom edge of the screen instead of
		// the center.
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, final OnSheetItemClickListener listener) {
		// The place is counted before the item is added, so the first item gets 1 and the third
		// gets 3. Each listener captures its own final copy of the number.
		final int which = sheet.getChildCount() + 1;
		TextView item = new TextView(context);
		item.setText(strItem);
		// The enum carries a hex colour string, which is parsed here.
		item.setTextColor(Color.parseColor(color.name));
		item.setGravity(Gravity.CENTER);
		item.setPadding(0, 30, 0, 30);
		item.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A null listener is allowed; the item then only dismisses the sheet.
				if (listener != null) {
					listener.onClick(which);
				}
				dialog.dismiss();
			}
		});
		sheet.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return this;
	}

	public void show() {
		dialog.show();
	}
}
