/*
 * Builds a two-button dialog whose text says the station list is empty and offers to add one. Each
 * button casts the host activity to MainActivity and calls doPositiveClick or doNegativeClick, so
 * the fragment has to be shown from a MainActivity for the cast to succeed on click.
 */
package we.crate.radio.server.status;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class AlertDFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new AlertDialog.Builder(getActivity())
				.setTitle("There is no Radio Stations on your list")
				.setMessage("Do you want to add a Radio Station?")
				.setPositiveButton("Add Radio",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								((MainActivity) getActivity())
										.doPositiveClick();
							}
						})
				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								((MainActivity) getActivity())
										.doNegativeClick();
							}
						}).create();
	}
}
