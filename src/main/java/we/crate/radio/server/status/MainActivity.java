/*
 * Shows live status for streaming radio servers stored in a local database, and plays a chosen
 * station through a separate music service. Choosing a station in the spinner builds its status,
 * history and stream URLs. While the action-bar toggle is on, a timer starts ServiceIntent every
 * delaytime milliseconds with those URLs, and the "INFO_UPDATED" broadcast fills the text views,
 * the listener-load pie and the played-tracks list from a comma-separated status line and history
 * HTML. A second broadcast reloads the station list. Pause and destroy stop the timer and
 * services; resume restarts polling only if it was running before the pause.
 */
package we.crate.radio.server.status;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import we.crate.radio.server.status.ProgressPieView.ProgressPieView;
import we.crate.radio.server.status.roundedletterview.SpinnerSampleAdapter;

/**
 * Registers itself as the spinner's selection listener, so onItemSelected runs whenever a station
 * is chosen.
 */
public class MainActivity extends ActionBarActivity implements AdapterView.OnItemSelectedListener {

	TextView teext;
	Spinner spinner;
	TextView textview;
	TextView textview2;
	TextView textview3;
	TextView textview4;	
	TextView serverinfotext;
	TextView serverload;
    TextView textview6;
    TextView prevplay;
    TextView TextViewradiolist;
    TextView tvlisteners,tvpeak,tvunique,tvbitrate;
    ImageView muteimage,fullsoundimage;
	Button musicplaystop;
	/**
	 * serverip is the status-page URL, serverhistory the played-history URL and musicserverip the
	 * stream address; onItemSelected rebuilds all three, and they are read when the polling or
	 * music service is started.
	 */
	String serverip,serverhistory,musicserverip;
	/**
	 * versionena is true when the selected station's version field is "Version 1"; Refreshlist
	 * uses it to pick which HTML table holds the history.
	 */
	boolean versionena=true;
	/**
	 * anoiksemetatopause carries across onPause and onResume whether polling was on, because
	 * unchecking the toggle in onPause resets timeron to false.
	 */
	boolean anoiksemetatopause=false;
    /**
     * timeron mirrors the action-bar toggle: true while the polling timer is scheduled.
     */
    boolean timeron=false;
    String sametrack;
    /**
     * True once the music service has been started; it chooses between the play and pause
     * behaviour of the button.
     */
    private boolean boolMusicPlaying=false;
    private ProgressPieView mProgressPieView;
    /**
     * Latest status line split on commas; uiUpdated sets it before Refreshlist reads index 6 from
     * it.
     */
    String[] separated;

	/**
	 * firsthistorytrack starts as "-" and then holds the first entry of the most recently built
	 * history list.
	 */
	String firsthistorytrack;
	SpinnerSampleAdapter dataAdapter;

	private Timer myTimer;


    private boolean isOnline;

	AdView mAdView;

	int intlisteners,intmaxlisteners;
	String info7all=" , , , , , , , ";
    long percent=0;

	String htmlhistory;
	ListView lv;
	int a=0,i;
	private long delaytime=20000; // 20 seconds (20000 ms) is default period for refreshing data
	Intent serviceIntent;
    boolean isPause=false;
    boolean isStart=false;
    DatabaseHandler db = new DatabaseHandler(this);
    /**
     * firstradiocheck limits the empty-list dialog to the first empty load; listaradiofwna is true
     * when at least one station exists, and onPrepareOptionsMenu uses it to enable or disable the
     * controls.
     */
    boolean firstradiocheck=true,listaradiofwna=false;
    FragmentManager fm = getSupportFragmentManager();
    String onomaradiofwnou;
    InterstitialAd mInterstitialAd;
    SeekBar volControl;
    Switch toggleAB;
    private boolean mBufferBroadcastIsRegistered;
    ToggleButton toggle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	 
		teext=(TextView)findViewById(R.id.textView1);
		textview=(TextView)findViewById(R.id.textViewRadio);
		textview2=(TextView)findViewById(R.id.textViewServer);
		textview3= (TextView) findViewById(R.id.textView3);
		textview4 = (TextView) findViewById(R.id.textView4);
        serverinfotext = (TextView) findViewById(R.id.serverinfotext);
        serverload= (TextView) findViewById(R.id.serverload);
        textview6 = (TextView) findViewById(R.id.textView6);
        prevplay = (TextView) findViewById(R.id.prevplay);
        TextViewradiolist= (TextView) findViewById(R.id.TextViewradiolist);
        tvlisteners=(TextView) findViewById(R.id.tvlisteners);
        tvpeak=(TextView) findViewById(R.id.tvpeak);
        tvunique=(TextView) findViewById(R.id.tvunique);
        tvbitrate=(TextView) findViewById(R.id.tvbitrate);
		musicplaystop=(Button) findViewById(R.id.btnmusic);
        muteimage=(ImageView) findViewById(R.id.imageViewmute);
        fullsoundimage=(ImageView) findViewById(R.id.imageViewfullsound);
        // One font asset is loaded once and shared by all labels; the same asset name is passed to
        // the adapters and the pie view.
        Typeface fontfortext = Typeface.createFromAsset(getAssets(),
                "LANENAR_.ttf");
        textview3.setTypeface(fontfortext);
        textview.setTypeface(fontfortext);
        textview4.setTypeface(fontfortext);
        textview6.setTypeface(fontfortext);
        textview2.setTypeface(fontfortext);
        teext.setTypeface(fontfortext);
        serverinfotext.setTypeface(fontfortext);
        serverload.setTypeface(fontfortext);
        prevplay.setTypeface(fontfortext);
        TextViewradiolist.setTypeface(fontfortext);
        tvlisteners.setTypeface(fontfortext);
        tvpeak.setTypeface(fontfortext);
        tvunique.setTypeface(fontfortext);
        tvbitrate.setTypeface(fontfortext);

        // The MusicService intent is built once and reused by startMusicService and
        // stopMusicService, so a stop targets the same service that was started.
        try
        {
            serviceIntent= new Intent(this, MusicService.class);
        }
        catch (Exception e)
        {

        }

		lv=(ListView)findViewById(R.id.listView1);
        spinner = (Spinner) findViewById(R.id.spinner1);



		// Both receivers stay registered until onDestroy unregisters them; "INFO_UPDATED" brings
		// status data, and "INFO_UPDATED2" asks for the station list to be reloaded.
		registerReceiver(uiUpdated, new IntentFilter("INFO_UPDATED"));
        registerReceiver(uiUpdated2, new IntentFilter("INFO_UPDATED2"));
        firsthistorytrack="-";
        // Loading the stations also calls invalidateOptionsMenu, so the toggle and play button are
        // enabled or disabled once the menu exists.
        loadSpinnerData();
      
    makeActionOverflowMenuShown();   
        
        muteimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Setting progress to 0 fires the seek-bar listener, which sets the music stream
                // volume to 0.
                volControl.setProgress(0);
            }
        });
        fullsoundimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // SeekBar clamps progress to its max, the stream's maximum volume index, so the
                // listener receives that maximum whenever it is 100 or less.
                volControl.setProgress(100);
            }
        });

        musicplaystop.setBackgroundResource(R.drawable.playicon);
        musicplaystop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pressing while stopped starts the stream; pressing while playing stops it and
                // restores the play icon.
                if (!boolMusicPlaying) {
                    startMusicService();
                } else {


                    stopMusicService();

                    musicplaystop.setBackgroundResource(R.drawable.playicon);
                    boolMusicPlaying = false;
                }
            }
        });

		//Ad view
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        requestNewInterstitial();

        final AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The seek bar works directly in volume-index units: max is the stream's maximum and
        // progress the current level, so each progress value passes to setStreamVolume unchanged.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        volControl = (SeekBar)findViewById(R.id.seekBar);
        volControl.setMax(maxVolume);
        volControl.setProgress(curVolume);
        volControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {

            }

            @Override
            public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                // Flag 0 changes the volume without showing the system volume UI.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, arg1, 0);
            }
        });
        spinner.setOnItemSelectedListener(this);

        mProgressPieView = (ProgressPieView) findViewById(R.id.progressPieView1);
        mProgressPieView.setTypeface("LANENAR_.ttf");

        mProgressPieView.setStrokeWidth(3);
        mProgressPieView.setTextSize(20);

        mProgressPieView.setOnProgressListener(new ProgressPieView.OnProgressListener() {

            @Override
            public void onProgressChanged(int progress, int max) {
                // Turns text display back on when progress changes and hides any image that
                // onProgressCompleted showed.
                if (!mProgressPieView.isTextShowing()) {
                    mProgressPieView.setShowText(true);
                    mProgressPieView.setShowImage(false);
                }
                // Three colour bands by load percentage: 0 to 80 uses the first colour, 81 to 94
                // the second, and 95 or more the third; for example, 45 listeners out of 50 gives
                // 90 and the second colour.
                if (progress<=80) {
                    mProgressPieView.setProgressColor(Color.argb(255, 61, 181, 229));
                }
                else
                {
                    if ((progress>80) && (progress<95)) {
                        mProgressPieView.setProgressColor(Color.argb(255, 255, 175, 64));
                    }
                    else
                    {
                        if (progress>=95)
                        {
                            mProgressPieView.setProgressColor(Color.argb(255, 255, 68, 68));
                        }
                    }
                }
            }

            @Override
            public void onProgressCompleted() {
                if (!mProgressPieView.isImageShowing()) {
                    mProgressPieView.setShowImage(true);
                }
                // Shrinks the text so the "Server Full" label fits; the next status update sets
                // size 20 again before writing the percentage.
                mProgressPieView.setTextSize(14);
                mProgressPieView.setText("Server Full");

            }
        });
        // Puts the views into the empty state until the first status reply arrives.
        init();
	}

	/**
	 * Writes ":" placeholders, hides the history list and zeroes the pie; onCreate, stop and each
	 * station change call it.
	 */
	private void init()
	{  //start with no information, when there is no service for the radio

		textview3.setText(":");
		textview4.setText(":");
		textview6.setText(":");
		textview.setText(":");
		textview2.setText(" ");
		lv.setVisibility(View.INVISIBLE);
        mProgressPieView.setProgress(0);
        mProgressPieView.setAnimationProgressLimit(0);
        mProgressPieView.setText(" ");
	}

	/**
	 * Runs startService at once and then every delaytime ms on the Timer's own thread. A new Timer
	 * is needed on each start, because a cancelled java.util.Timer cannot schedule again.
	 */
	private void start()
	{
		myTimer = new Timer();
		myTimer.schedule(new TimerTask() 
		{
			@Override
			public void run() 
			{
				startService();

			}
		}, 0, delaytime);
	}

	/**
	 * The exception is ignored because myTimer is still null if polling never started, for example
	 * when onPause runs before the toggle was ever turned on.
	 */
	private void stop()
	{
		try {
		init();
		myTimer.cancel();
		} catch (Exception e)
		{
			;
		}
	}


	/**
	 * Rebuilds the played-history list from htmlhistory. Both branches do the same work except for
	 * the table chosen: the third table for "Version 1" servers and the second otherwise.
	 */
	public void Refreshlist()
	{

		List<String> list = new ArrayList<String>();

		if (versionena)
		{

			// An empty track field (index 6) means there is no song info, so the list is hidden
			// instead of parsed.
			if(separated[6].trim().isEmpty()) {// List View

				lv.setVisibility(View.INVISIBLE);
			}
			else{

				Document dochistory = Jsoup.parse(htmlhistory);
				int a=1;

				// eq is zero-based, so "table:eq(2)" selects the third table on the page.
				Elements tables = dochistory.select("table:eq(2)");
				Elements rows;
				for (Element table : tables ) {
					// "tr:gt(0)" skips the first, header row. Each remaining row with at least two
					// cells adds its second cell, numbered from 1; rows whose second cells read A
					// and B give "1. A" and "2. B".
					rows = table.select("tr:gt(0)");
					for (Element row : rows) {
						Elements cols = row.select("td");
						if (cols.size() > 1)
						{
							list.add(Integer.toString(a)+". "+ cols.get(1).text());
							a++;
						}
					}
				}
				CustomListAdapter listAdapter = new CustomListAdapter(
						MainActivity.this, R.layout.customlisttext, list,"LANENAR_.ttf");
		        lv.setAdapter(listAdapter);
                // A list with no matching rows leaves firsthistorytrack at its previous value.
                if (!list.isEmpty()) firsthistorytrack=list.get(0);
				lv.setVisibility(View.VISIBLE);
			}
		}
		else

		{
			if(separated[6].trim().isEmpty()) {// List View
                Log.d("tilos", "den exei");
				lv.setVisibility(View.INVISIBLE);
			}
			else{

				Document dochistory = Jsoup.parse(htmlhistory);
				int a=1;

				// "table:eq(1)" selects the second table, where non-"Version 1" pages keep their
				// history.
				Elements tables = dochistory.select("table:eq(1)");
				Elements rows;
				for (Element table : tables ) {
					rows = table.select("tr:gt(0)");
					for (Element row : rows) {
						Elements cols = row.select("td");
						if (cols.size() > 1)
						{
							list.add(Integer.toString(a)+". "+ cols.get(1).text());
							a++;
						}
					}
				}

				CustomListAdapter listAdapter = new CustomListAdapter(
						MainActivity.this, R.layout.customlisttext, list,"LANENAR_.ttf");
		        lv.setAdapter(listAdapter);
                if (!list.isEmpty()) firsthistorytrack=list.get(0);
				lv.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Writes label prefixes into three of the status views.
	 */
	public void initialise()
	{
		textview.setText("unique : ");
		textview2.setText("Track : ");
		textview3.setText("listeners : ");
	}

	/**
	 * Asks ServiceIntent to fetch the status and history pages of the selected station; uiUpdated
	 * reads the reply under ServiceIntent's INFO and HISTORY keys.
	 */
	public void startService()
	{  
        Intent intent = new Intent(this, ServiceIntent.class);
        intent.putExtra(ServiceIntent.URLIP,serverip);
        intent.putExtra(ServiceIntent.URLHISTORY1,serverhistory);
        startService(intent);
	}

	/**
	 * Stops the status-fetching service; onDestroy calls it.
	 */
	public void stopService()
	{
		stopService(new Intent(this, ServiceIntent.class));
	}



	/**
	 * With a connected network, it first stops any current stream, then starts MusicService with
	 * the stream address and station name and shows the pause icon. With no network, it shows a
	 * dialog whose OK button restores the play icon, and boolMusicPlaying keeps its value.
	 */
	public void startMusicService()
	{  
		

        if(isNetworkAvailable())
        {
        	stopMusicService();

            try{
                serviceIntent.putExtra("urlpath",musicserverip);
                serviceIntent.putExtra("onomaradiofwnou",onomaradiofwnou);
                startService(serviceIntent);
                musicplaystop.setBackgroundResource(R.drawable.pauseicon);
                boolMusicPlaying=true;

            }
                catch (Exception e)
                {
                   // A failure to start is shown in a long toast with the exception class and
                   // message, and the icon and flag stay as they were.
                   e.printStackTrace();
                    Toast.makeText(getApplicationContext(), e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
                       


        }
        else
        {
            AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this).create();
            alertDialog.setTitle("Network Not Connected...");
            alertDialog.setMessage("Please connect to a network and try again");
            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                musicplaystop.setBackgroundResource(R.drawable.playicon);
                }
            });
            alertDialog.setIcon(R.mipmap.ic_launchernik);
            alertDialog.show();
        }
	}

	/**
	 * Stops MusicService through the shared intent and resets the icon and flag even if
	 * stopService throws.
	 */
	public void stopMusicService()
	{  

        try{
            stopService(serviceIntent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_LONG).show();
                    
        }
        musicplaystop.setBackgroundResource(R.drawable.playicon);
        boolMusicPlaying=false;
	}


	@Override
	public void onPause() {
		// The polling state is saved before stop() and the unchecking of the toggle, because
		// unchecking fires the toggle listener, which calls stop() again and clears timeron.
		if (timeron==true)
		{
		anoiksemetatopause=true;
		}
        isPause=true;
		
		stop();
        // toggle is assigned only in onCreateOptionsMenu.
        toggle.setChecked(false);
        if (mAdView != null) {mAdView.pause();}
		super.onPause();
	}
	
	@Override
    public void onResume() {
        super.onResume();

        // Checking the toggle again fires its listener, which calls start() and sets timeron; both
        // flags are then cleared for the next pause.
        if ((isPause==true) && (anoiksemetatopause==true))
        {
            toggle.setChecked(true);
        }
        isPause=false;
        anoiksemetatopause=false;
      
      // Resume the AdView
        if (mAdView != null) {mAdView.resume();}
    }

	/**
	 * Stops both services and the timer and removes the two receivers registered in onCreate.
	 */
	@Override
	public void onDestroy()
	{
		stopService();
        stopMusicService();
        stop();
        unregisterReceiver(uiUpdated);
        unregisterReceiver(uiUpdated2);
		  if (mAdView != null) {mAdView.destroy();}

		  super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);

		// The toggle lives in the action view of the switchId item, so it exists only after this
		// menu has been inflated.
		final MenuItem item = menu.findItem(R.id.switchId);

		View action_switch = item.getActionView();

		toggle = (ToggleButton) action_switch.findViewById(R.id.toggleAB);
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
										 boolean isChecked) {

				if (isChecked) {
						start();
						timeron=true;
				} else {
					
						stop();
						timeron=false;
				}
			}
		});
		return true;
	}
	
	/**
	 * Runs after each invalidateOptionsMenu. With no stations, the polling toggle is forced off
	 * and the play button is disabled and tinted through a multiply colour filter; with stations,
	 * both are enabled and the filter is cleared.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		
		if (listaradiofwna) {
			toggle.setEnabled(true);
            musicplaystop.setEnabled(true);
            musicplaystop.getBackground().clearColorFilter();
		} else
		{
			toggle.setEnabled(false);
			toggle.setChecked(false);
            musicplaystop.setEnabled(false);
            musicplaystop.getBackground().setColorFilter(0xFF5B5B5B, PorterDuff.Mode.MULTIPLY);
		}
	
		
		super.onPrepareOptionsMenu(menu);
        return true;
	}

    /**
     * Builds three parallel lists from all stored stations (names, hosts and a description line)
     * and gives them to the spinner adapter. Each server string is "host, version, sid", split
     * with limit -1 so empty trailing fields stay. For example, "X, Version 2, 3" gives host "X"
     * and a description with the version and SID 3, while "X, Version 1" needs no SID field.
     */
    public void loadSpinnerData() {

        List<String> labels = new ArrayList<String>();
        List<String> lables2 = new ArrayList<String>();
        List<String> lables3 = new ArrayList<String>();

        // Spinner Drop down elements
        List<Radios> radios = db.getAllRadios();

        // looping through all rows and adding to list
        for (Radios cn: radios) {

            labels.add((cn.getName()));


            String seripString[] = cn.getServerip().split(",", -1);
            String serverip=  seripString[0].trim();
            lables2.add(serverip);
            if (seripString[1].trim().equals("Version 1")) {
                String serverinf= "SHOUTcast " + seripString[1].trim();
                lables3.add(serverinf);
            } else {
                String serverinf= "SHOUTcast " + seripString[1].trim() + " | SID : " + seripString[2].trim();
                lables3.add(serverinf);
            }
        }

        // Creating adapter for spinner
        dataAdapter = new SpinnerSampleAdapter(this, labels, lables2,lables3, "LANENAR_.ttf");

        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);

        // The add-station dialog appears only on the first empty load; after that firstradiocheck
        // stays false.
        if (dataAdapter.getCount()==0 && firstradiocheck == true){
            AlertDFragment alertdFragment = new AlertDFragment();

            // Show Alert DialogFragment
            alertdFragment.show(fm, "Alert Dialog Fragment");


            firstradiocheck=false;

        }

        // With no stations, polling stops and timeron is cleared; invalidateOptionsMenu then makes
        // onPrepareOptionsMenu disable the controls.
        if (dataAdapter.getCount()==0) {

            listaradiofwna=false;
            stop();
            timeron=false;
        }
        else
        {
            listaradiofwna=true;
        }
        invalidateOptionsMenu();
          

    }
	/**
	 * Opens the Addradio screen for entering a new station.
	 */
	public void doPositiveClick() {

		Intent myIntent = new Intent(this, Addradio.class);
        startActivity(myIntent);
	}
	public void doNegativeClick() {
	}

	/**
	 * Reloads all stations and takes the one at position. This relies on getAllRadios returning
	 * the same order that filled the spinner.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {

        List<String> lableser = new ArrayList<String>();
        List<String> lablename = new ArrayList<String>();

        List<Radios> radios = db.getAllRadios();

        // looping through all rows and adding to list
        for (Radios cn: radios) {

            lableser.add((cn.getServerip()));
            lablename.add(cn.getName());


        }
        String seripString[] = lableser.get(position).split(",", -1);
        onomaradiofwnou=lablename.get(position);
        String versioninfo = seripString[1].trim();
        init();

        // "Version 1" servers use bare page paths, and other versions add the SID as a sid query.
        // "X, Version 2, 3" gives "X/7.html?sid=3", "X/played.html?sid=3" and stream
        // "X/html?sid=3"; "X, Version 1" gives "X/7.html", "X/played.html" and "X".
        if (versioninfo.equals("Version 1"))
        {

            serverip = seripString[0].trim() + "/7.html";
            serverhistory = seripString[0].trim() + "/played.html";
            musicserverip = seripString[0].trim();
            versionena = true;
        }
        else
        {
            serverip = seripString[0].trim() + "/7.html?sid=" + seripString[2].trim();
            serverhistory = seripString[0].trim() + "/played.html?sid=" + seripString[2].trim();
            musicserverip = seripString[0].trim() + "/html?sid=" + seripString[2].trim();
            versionena = false;
        }



        // While polling, fetches at once for the new station instead of waiting up to delaytime;
        // later timer ticks read the updated URLs.
        if (timeron)
        {
            startService();
        }

           // Restarts a running stream so it switches to the new station's address.
           if(boolMusicPlaying)
           {
               stopMusicService();
               startMusicService();
           } 

	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        // The switch item consumes its own click; the toggle inside it handles the on/off state.
        if (id == R.id.switchId) {
            return true;
        }
        if (id == R.id.action_add) {
            Intent myIntent = new Intent(this, Addradio.class);
            startActivity(myIntent);
            return true;
        }
        else if (id == R.id.action_settings) {
            Intent myIntent = new Intent(this, About.class);
            startActivity(myIntent);
            return true;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Reloads the spinner only when the Addradio.SPINERREFRESH extra equals "refresh".
     */
    private BroadcastReceiver uiUpdated2 = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if(extras.getString(Addradio.SPINERREFRESH).equals("refresh"))
            {
                loadSpinnerData();

            }

        }
    };
    /**
     * Applies one status reply. In the comma-separated line, index 0 is current listeners, 1 a
     * status flag, 3 maximum listeners, 5 bitrate in kbps and 6 the current track; 2 and 4 are
     * shown as they are.
     */
    private BroadcastReceiver uiUpdated = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Get extra data included in the Intent
            Bundle extras = intent.getExtras();

            String info7all = extras.getString(ServiceIntent.INFO);
            htmlhistory = extras.getString(ServiceIntent.HISTORY);

            separated = info7all.split(",");
            // A status flag of "0" shows the down message, blanks the values and hides the list,
            // without parsing any numbers.
            if (separated[1].trim().equals("0")) {
                //Server is down
                textview2.setText("Server is currently down !");
                textview3.setText("");
                textview4.setText("");
                textview6.setText("");
                textview.setText("");
                mProgressPieView.setProgress(0);
                mProgressPieView.setAnimationProgressLimit(0);
                mProgressPieView.setText("-");
                lv.setVisibility(View.INVISIBLE);

            } else {

                intlisteners = Integer.parseInt(separated[0].trim());
                intmaxlisteners = Integer.parseInt(separated[3].trim());
                // Load percentage, truncated: 45 of 50 listeners gives 90, and 7 of 30 gives
                // 23.33, cast to 23.
                percent = (int) ((double) intlisteners / intmaxlisteners * 100d);


                textview.setText(": " + separated[4].trim());
                if(separated[6].trim().isEmpty()) {
                    textview2.setText("-");
                }
                else
                {
                    textview2.setText(separated[6].trim());
                }

                textview3.setText(": " + separated[0].trim() + " / " + separated[3].trim());
                textview4.setText(": " + separated[2].trim());
                textview6.setText(": " + separated[5].trim() + " kbps");
                i = (int) percent;

                // The pie gets i as its value and "i%" as its label and animates its fill up to i;
                // text size returns to 20 in case "Server Full" had shrunk it.
                mProgressPieView.setProgress(i);
                mProgressPieView.setTextSize(20);
                mProgressPieView.setText(i + "%");
                mProgressPieView.setAnimationProgressLimit(i);
                mProgressPieView.animateProgressFill();
                // Refreshlist runs last because it reads separated and htmlhistory, which are set
                // at the top of this method.
                Refreshlist();

            }
        }


    };

    /**
     * An absent active network counts as offline; otherwise the result is the network's connected
     * state.
     */
    public boolean isNetworkAvailable()
    {
        ConnectivityManager cm = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }
    /**
     * Sets ViewConfiguration's private static sHasPermanentMenuKey to false by reflection, so the
     * overflow menu shows even on devices with a hardware menu key; any reflection failure leaves
     * the default.
     */
    private void makeActionOverflowMenuShown() {
        //devices with a hardware menu button don't show the action overflow menu
        try {
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            if (menuKeyField != null) {
                menuKeyField.setAccessible(true);
                menuKeyField.setBoolean(config, false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Loads an interstitial ad in advance so onBackPressed can show it at once if it is ready.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("YOUR_DEVICE_HASH")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {

        double x;
        x=Math.random();

        // Math.random returns a value in [0,1), so about 40 percent of back presses show the
        // interstitial if it has loaded; the activity finishes in every case.
        if (x<0.4)
        {
            if (mInterstitialAd.isLoaded()) {

                mInterstitialAd.show();
                finish();
            }
            else {
                finish();
            }
        }
        else {
            finish();
        }

    }

}
