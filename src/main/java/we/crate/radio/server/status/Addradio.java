/*
 * Lets the user add SHOUTcast stations to a local SQLite list and remove them, with the current
 * list shown below the form. The add button packs server, port, chosen version and SID into one
 * comma-separated string and stores it with the name through DatabaseHandler, then reloads the
 * list and sends an INFO_UPDATED2 broadcast. loadData rebuilds the adapter from getAllRadios,
 * splits that string back apart and records whether the list is empty. Deletion goes through a
 * long press that remembers the row position and a context menu that maps that position back to a
 * database id.
 */
package we.crate.radio.server.status;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import we.crate.radio.server.status.roundedletterview.SpinnerSampleAdapter;

public class Addradio extends ActionBarActivity {

	private static final String TAG = Addradio.class.getSimpleName();

	EditText radioname, radioserver, radioport,radiosid;
	TextView tvradio, tvserver, tvport,tvsid, text1, text2, text3;
	Button addradio, buttoninfoname, buttoninfoserver,
	buttoninfoport, buttoninfosid;
	ListView listradios;
	RadioButton versionselectbutton;
	RadioGroup versionselect;
	/**
	 * versionstring is the label written into each stored entry; it starts as Version 1 to match
	 * the SID field starting disabled.
	 */
	String selected,versionstring;
	DatabaseHandler db;
	/**
	 * Row last long-pressed; the delete menu action reads it to pick which radio to remove.
	 */
	int position1;
	/**
	 * listaradiofwna is true when the last loadData found at least one radio, and decides whether
	 * a delete sends the refresh broadcast.
	 */
	boolean versionena = true, listaradiofwna = false;

	/**
	 * Extra key put on the INFO_UPDATED2 broadcasts, each time with the value refresh.
	 */
	public static final String SPINERREFRESH = "spinerrefresh";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addradio);
		db = new DatabaseHandler(this);
		addradio = (Button) findViewById(R.id.buttonadd);
		buttoninfoname = (Button) findViewById(R.id.buttoninfoname);
		buttoninfoname.setBackgroundResource(R.drawable.infoicon);
		buttoninfoserver = (Button) findViewById(R.id.buttoninfoserver);
		buttoninfoserver.setBackgroundResource(R.drawable.infoicon);
		buttoninfoport = (Button) findViewById(R.id.buttoninfoport);
		buttoninfoport.setBackgroundResource(R.drawable.infoicon);
		buttoninfosid = (Button) findViewById(R.id.buttoninfosid);
		buttoninfosid.setBackgroundResource(R.drawable.infoicon);
		radioname = (EditText) findViewById(R.id.editTextName);
		radioserver = (EditText) findViewById(R.id.editServer);
		radioport = (EditText) findViewById(R.id.editPort);
		radiosid =(EditText) findViewById(R.id.editText1);
		tvsid = (TextView) findViewById(R.id.textView2);
		listradios = (ListView) findViewById(R.id.listviewradios);
		text1 = (TextView) findViewById(R.id.textView1);
		text2 = (TextView) findViewById(R.id.textView4);
		tvradio = (TextView) findViewById(R.id.textViewRadio);
		text3 = (TextView) findViewById(R.id.TextView01);
		tvserver = (TextView) findViewById(R.id.textViewServer);
		tvport = (TextView) findViewById(R.id.textView3);
		

		versionselect = (RadioGroup) findViewById(R.id.radioBTN);

		Typeface font = Typeface.createFromAsset(getAssets(), "LANENAR_.ttf");
		text1.setTypeface(font);
		text2.setTypeface(font);
		text3.setTypeface(font);
		addradio.setTypeface(font);
		tvradio.setTypeface(font);
		tvserver.setTypeface(font);
		tvport.setTypeface(font);
		radioname.setTypeface(font);
		radioserver.setTypeface(font);
		radioport.setTypeface(font);
		tvsid.setTypeface(font);
		radiosid.setTypeface(font);
		radiosid.setEnabled(false);
		versionstring = "Version 1";
		loadData();

		versionselect
		.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// The checked button's text decides the mode: text equal to Version 1 disables the
				// SID field, any other button enables it and stores Version 2. The SID text is not
				// cleared when switching back, so an earlier entry is still appended on save.
				int selectedId = versionselect
						.getCheckedRadioButtonId();
				versionselectbutton = (RadioButton) findViewById(selectedId);
				if (versionselectbutton.getText().equals("Version 1")) {
					radiosid.setEnabled(false);
					versionena = true;
					versionstring = "Version 1";
				} else {
					radiosid.setEnabled(true);
					versionena = false;
					versionstring = "Version 2";
				}
			}
		});

		addradio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// matches with an empty pattern is true only for an empty string, so a field
				// holding just spaces counts as filled; the SID is never checked here.
				if (radioname.getText().toString().matches("") || (radioserver
						.getText().toString().matches("") || (radioport
						.getText().toString().matches("")))) {
					Toast toast = Toast.makeText(Addradio.this,
							"Please fill the blanks", Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 230);
					toast.show();

				} else {
					Radios radiofono = new Radios(radioname.getText()
							.toString(), radioserver.getText().toString()
							+ ":" + radioport.getText().toString() + ","
							+ versionstring+ "," + radiosid.getText()
							.toString());
					db.addRadio(radiofono);
					loadData();
					// Show Toast after adding 
					Toast toast = Toast.makeText(Addradio.this,radioname.getText()
							.toString() + " successfully added to your Radio List",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.TOP | Gravity.CENTER, 0, 230);
					toast.show();
					// Sent after every successful add, carrying the refresh extra.
					Intent i = new Intent("INFO_UPDATED2");
					i.putExtra(SPINERREFRESH, "refresh");
					sendBroadcast(i);
					// reset Editfields
					radioname.setText("");
					radioserver.setText("http://");
					radioport.setText("");

				}
			}
		});
		buttoninfoname.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				nameinfodialog();
			}
		});
		buttoninfoserver.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				serverinfodialog();
			}
		});
		buttoninfoport.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				portinfodialog();
			}
		});
		buttoninfosid.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sidinfodialog();
			}
		});
		// listview on item long click listener
		listradios.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The list is registered for context menus on each long press and openContextMenu
				// is given the focused view; onCreateContextMenu inflates the menu only when that
				// view is the radio list.
				registerForContextMenu(listradios);

				openContextMenu(getCurrentFocus());
				// Stored for onContextItemSelected, which runs only after the user picks a menu
				// item, so the value is set by then.
				position1 = position;

				return false;
			}
		});
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (v.getId() == R.id.listviewradios) {
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.menu, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		// Rebuilds the id list from getAllRadios and indexes it with the stored row position. This
		// lines up because loadData fills the visible list from the same call, so row n on screen
		// is the nth radio returned; a long press on the third row deletes the radio at index 2.
		case R.id.delete:
			List<String> list2 = new ArrayList<String>();
			List<Radios> radios = db.getAllRadios();
			for (Radios cn : radios) {
				list2.add(Integer.toString(cn.getID()));
			}

			// selected item
			selected = list2.get(position1);
			int id = Integer.parseInt(selected);
			// The row is read again by id only to get a Radios object; deleteRadio uses nothing
			// but its id.
			Radios radio = db.getRadio(id);
			Log.d(TAG,Integer.toString(position1));
			db.deleteRadio(radio);

			// The flag still holds the count from the loadData before this delete, so the
			// broadcast depends on the earlier list, not on whether it is now empty.
			if (listaradiofwna == true) {
				Intent i = new Intent("INFO_UPDATED2");
				i.putExtra(SPINERREFRESH, "refresh");
				sendBroadcast(i);
			}
			loadData();
			return true;

		default:
			return super.onContextItemSelected(item);
		}

	}

	/**
	 * Builds three parallel lists, name, address and version label, in the order getAllRadios
	 * returns rows, and hands them to the adapter with the font asset name; delete depends on this
	 * order matching.
	 */
	private void loadData() {
		List<String> radioitems = new ArrayList<String>();
		List<String> serveritems = new ArrayList<String>();
		List<String> versionitems = new ArrayList<String>();
		List<Radios> radios = db.getAllRadios();
		for (Radios cn : radios) {
			radioitems.add(cn.getName());
			// keep trailing empty fields so an empty SID still yields a third entry
			String[] seripString = cn.getServerip().split(",", -1);
			String serverip = seripString[0].trim();
			serveritems.add(serverip);
			// Index 1 is the version label; Version 1 entries show only the label, e.g. SHOUTcast
			// Version 1, while any other label adds index 2, e.g. SHOUTcast Version 2 | SID : 1.
			if (seripString[1].trim().equals("Version 1")) {
				String serverinf = "SHOUTcast " + seripString[1].trim();
				versionitems.add(serverinf);
			} else {
				String serverinf = "SHOUTcast " + seripString[1].trim() +" | SID : "+ seripString [2].trim();
				versionitems.add(serverinf);
			}
		}
		SpinnerSampleAdapter listAdapter = new SpinnerSampleAdapter(Addradio.this,
				radioitems, serveritems, versionitems, "LANENAR_.ttf");
		listradios.setAdapter(listAdapter);
		if (listAdapter.getCount() == 0)
			listaradiofwna = false;
		else
			listaradiofwna = true;
	}

	/**
	 * Each info dialog below shows a fixed title, message and the app icon, with an OK button
	 * whose empty handler only closes the dialog.
	 */
	public void nameinfodialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(Addradio.this).create(); 
		alertDialog.setTitle("Radio Name info"); 
		alertDialog.setMessage("Please insert the name of your radio"); 
		alertDialog.setIcon(R.mipmap.ic_launchernik);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			} 
		}); 
		alertDialog.show(); 
	}
	public void serverinfodialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(Addradio.this).create(); 
		alertDialog.setTitle("SHOUTcast Server info"); 
		alertDialog.setMessage("Please insert your SHOUTcast radio server address without PORT\n\n" +
				"e.g. if your server is :\nhttp://123.123.123.123:8080\n" +
				"you should write :\nhttp://123.123.123.123\n" +
				"\nor if your server is :\nhttp://www.myserver.com:8080\n" +
				"you should write :\nhttp://www.myserver.com"); 
		alertDialog.setIcon(R.mipmap.ic_launchernik);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			} 
		}); 
		alertDialog.show(); 
	}
	public void portinfodialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(Addradio.this).create(); 
		alertDialog.setTitle("Radio Port info"); 
		alertDialog.setMessage("Please insert your SHOUTcast radio server PORT"); 
		alertDialog.setIcon(R.mipmap.ic_launchernik);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			} 
		}); 
		alertDialog.show(); 
	}
	public void sidinfodialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(Addradio.this).create(); 
		alertDialog.setTitle("SHOUTcast SID info"); 
		alertDialog.setMessage("Please insert your SHOUTcast SID\n(Only fot SHOUTcast Ver.2)"); 
		alertDialog.setIcon(R.mipmap.ic_launchernik);
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			} 
		}); 
		alertDialog.show(); 
	}
}
