/*
 * Each setter forwards straight to the single ItemPickerDialog made in the constructor and returns
 * the builder for chaining. create() returns that same instance, so setters called afterwards
 * still change the dialog already handed out.
 */
package com.elterio.FileExplorer.views;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Collects a title, message, content view and buttons, then builds an ItemPickerDialog from them.
 */
public final class DialogBuilder {
	private final ItemPickerDialog dialog;

	public DialogBuilder(Context context) {
		dialog = new ItemPickerDialog(context);
	}

	/**
	 * The resource id is resolved through the dialog's own context.
	 */
	public final DialogBuilder setTitle(int resId) {
		return setTitle(dialog.getContext().getString(resId));
	}

	public final DialogBuilder setTitle(String title) {
		dialog.setTitle(title);
		return this;
	}

	/**
	 * The message is inserted at the top of the body, so it stays above content views whatever
	 * order the calls come in.
	 */
	public final DialogBuilder setMessage(int resId) {
		dialog.setMessage(dialog.getContext().getString(resId));
		return this;
	}

	public final DialogBuilder setView(View view) {
		dialog.setContent(view);
		return this;
	}

	public final DialogBuilder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
		// Buttons are appended to the row in call order, not arranged by kind.
		dialog.addButton(DialogInterface.BUTTON_POSITIVE, resId, listener);
		return this;
	}

	public final DialogBuilder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
		dialog.addButton(DialogInterface.BUTTON_NEGATIVE, resId, listener);
		return this;
	}

	public final DialogBuilder setButton(int resId, DialogInterface.OnClickListener listener) {
		dialog.addButton(DialogInterface.BUTTON_NEUTRAL, resId, listener);
		return this;
	}

	public final ItemPickerDialog create() {
		return dialog;
	}
}
