/*
 * Shows an about screen: after setting the layout it loads two font assets, applying the first to
 * the logo text and the second to the info, version, contact and disclaimer texts. Tapping either
 * the image or the contact text builds the same SENDTO intent with a mailto address and wraps it
 * in a chooser, so the user picks an email app rather than a default being launched.
 */
package we.crate.radio.server.status;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class About extends Activity {

	ImageView imageViewpopof;

	TextView teext,teext2,teext3,teext4,discl,disclinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		Typeface font = Typeface.createFromAsset(getAssets(), "SIMPLIFICA.ttf");
		Typeface font2 = Typeface.createFromAsset(getAssets(), "LANENAR_.ttf");

		teext = (TextView) findViewById(R.id.textViewlogo2);
		teext2 = (TextView) findViewById(R.id.textViewinfologo2);
		teext3 = (TextView) findViewById(R.id.textViewVersion);
		teext4 = (TextView) findViewById(R.id.textViewcontact);
		discl = (TextView) findViewById(R.id.textViewdisclamer);
		disclinfo = (TextView) findViewById(R.id.textViewdisclaimerinfo);

		teext.setTypeface(font);
		teext2.setTypeface(font2);
		teext3.setTypeface(font2);
		teext4.setTypeface(font2);
		discl.setTypeface(font2);
		disclinfo.setTypeface(font2);

		imageViewpopof = (ImageView) findViewById(R.id.imageViewpopof);
		imageViewpopof.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both listeners build identical intents, so a change to the recipient or the
				// chooser title has to be made in both places.
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", "info@radiostatus.example", null));

				startActivity(Intent.createChooser(emailIntent,
						"Choose an Email client :"));
			}
		});

		teext4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
						Uri.fromParts("mailto", "info@radiostatus.example", null));

				startActivity(Intent.createChooser(emailIntent,
						"Choose an Email client :"));
			}
		});
	}
}
