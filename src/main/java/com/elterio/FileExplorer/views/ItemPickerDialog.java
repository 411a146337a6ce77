package com.elterio.FileExplorer.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The dialog DialogBuilder creates: a message, a content view and a row of buttons. The buttons
 * carry the ids AlertDialog uses (button1 positive, button2 negative, button3 neutral), and each
 * calls its listener with this dialog and its button.
 */
public final class ItemPickerDialog extends Dialog {
	private final LinearLayout body;
	private final LinearLayout buttons;

	ItemPickerDialog(Context context) {
		super(context);
		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		buttons = new LinearLayout(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(body);
		root.addView(buttons);
		setContentView(root);
	}

	final void setMessage(String message) {
		TextView text = new TextView(getContext());
		text.setText(message);
		body.addView(text, 0);
	}

	final void setContent(View view) {
		body.addView(view);
	}

	final void addButton(final int which, int resId, final DialogInterface.OnClickListener listener) {
		Button button = new Button(getContext());
		button.setId(which == BUTTON_POSITIVE ? android.R.id.button1
				: which == BUTTON_NEGATIVE ? android.R.id.button2 : android.R.id.button3);
		button.setText(resId);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onClick(ItemPickerDialog.this, which);
			}
		});
		buttons.addView(button);
	}
}
