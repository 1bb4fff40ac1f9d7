/*
 * Runs a screen that gathers an SIP order (client, AMC, scheme, folio, SIP mode, amount, and start
 * and end dates), checks it, and submits it through a request whose headers carry the order as an
 * XML string. Control moves through a chain of asynchronous calls. Choosing a client runs the UCC
 * check, whose success offers the SIP modes and loads the AMC list; choosing an AMC loads its
 * schemes; choosing a scheme loads folios and then the allowed SIP days. Picking an allowed day
 * computes a start date that fits the scheme's minimum and maximum gap, and each start date also
 * sets the earliest end date the end picker allows. Listeners and callbacks pass results to each
 * other only through the fragment's fields, which the submit handler and the header builder read
 * last.
 */
package com.dalnenia.app.biswajitinvestment;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps every form choice in plain fields as well as in the views. The submit check reads both the
 * fields and the text boxes, while getRetrofitInterface_Header_BUY_SIP reads only the fields, so a
 * changed listener must keep the two in step.
 */
public class Transaction_SIP extends Fragment  {
	
	AutoCompleteTextView amc_search, scheme_search;
	TextView sip_start_date, sip_end_date;
	EditText edt_sip_amount;
	ImageButton sip_start_date_btn, sip_end_date_btn;
	Button Submit_btn, Reset_btn;
	/**
	 * Every list here is rebuilt from scratch on each reload. Wherever frequency_list is built,
	 * index 0 holds the "Select SIP Mode" placeholder that the mode listener and the submit check
	 * look for.
	 */
	List<String> frequency_list, scheme_dividend_list;
	/**
	 * Reset to the single "New FolioNumber" row by the AMC pick and by both outcomes of the UCC
	 * check. GetFoliono replaces it wholesale with the server's rows, so the New row is no longer
	 * offered once the client has folios for the AMC.
	 */
	List<ArrayOfResponse> foliono_list;
	/**
	 * Reassigned before each call, because each request method builds its own client with the
	 * headers that call needs; it holds whichever interface was made last.
	 */
	RetrofitInterface retrofitInterface;
	RelativeLayout dividend_relative, Allowed_sip_relative, amc_search_relative;
	private RecyclerView.LayoutManager mLayoutManager;
	CheckBox checkbox;
	private RecyclerView mRecyclerView;
	private RecyclerView.Adapter mAdapter;
	/**
	 * Scratch date parts shared by both pickers and the allowed-day adapter. month holds
	 * Calendar's 0-based month while a picker is being opened and the 1-based month after a date
	 * is set, so read it only right after the step that wrote it.
	 */
	private int year, month, day;
	/**
	 * calendar is the earliest day the end-date picker offers: the manual start picker sets it to
	 * start plus one month, and the allowed-day adapter sets it to start plus ministall months.
	 * minSelection is the moment the view was built and bounds the manual start picker from below.
	 */
	Calendar calendar, minSelection;
	ImageView imageView14, imageView15, imageView16;
	/**
	 * Day-of-month strings from the server, such as "1", "5" and "10"; null until
	 * GetAllowedSIPDates replaces it with a fresh list on each response.
	 */
	ArrayList<String> Allowed_dates_list;
	public static final int MY_PERMISSIONS_REQUEST_CALL = 1002;
	/**
	 * clntid and clntname run in parallel: position i of the client spinner maps to clntid.get(i),
	 * with a placeholder at 0 whenever the spinner offers "Select Client".
	 */
	ArrayList<String> clntid = new ArrayList<>();
	ArrayList<String> clntname = new ArrayList<>();
	LinkedHashMap<String, String> mapData = new LinkedHashMap<>();
	SessionManager session;
	/**
	 * Set by the submit loops; true means the typed text matched no loaded name. Each keeps its
	 * last value when the list it checks is empty.
	 */
	Boolean amc_compare_flag = false, scheme_compare_flag = false;
	DatabaseHandler db;
	Spinner client_name_spinner, folio_spinner, investfreq_spinner;
	String[] client_name_array, folio_array, frequency_array;
	/**
	 * The codes and names start empty, meaning nothing is chosen. The submit check tests the
	 * names, and the header builder sends the codes, folio, mode, amount and dates exactly as they
	 * stand.
	 */
	String Client_name, Client_id, amc_code = "", scheme_code = "",dividend_name ="",folio_number = "" ,scheme_name="", amc_name="", frequency_name="", SIP_Start_Date, SIP_End_Date, SIP_Amount,
			Allowed_sip_date = "",
			url, IsDivOption, IsDivReinvest, DividendOptionFlag;
	/**
	 * Set true by a scheme pick or a preset scheme, and cleared by a client pick, an AMC pick and
	 * GetAllowedSIPDates; GetFoliono explains how it gates the allowed-day fetch.
	 */
	Boolean APiFlag = false;

	public Transaction_SIP() {
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The session and database helpers come from the hosting activity, so the fragment must be
		// attached when the view is built.
		session = new SessionManager(getActivity().getApplicationContext());
		db = new DatabaseHandler(getActivity());
		// Built with the list as it stands, null on the first build, and not attached to the
		// RecyclerView here; GetAllowedSIPDates later attaches a new adapter built with a context.
		mAdapter = new MyRecyclerViewAdapter(Allowed_dates_list);
		View rootView = inflater.inflate(R.layout.transaction_sip, container, false);
		imageView14 = rootView.findViewById(R.id.imageView14);
		imageView15 = rootView.findViewById(R.id.imageView15);
		imageView16 = rootView.findViewById(R.id.imageView16);
		client_name_spinner = rootView.findViewById(R.id.spinner1);
		folio_spinner = rootView.findViewById(R.id.spinner);
		investfreq_spinner  = rootView.findViewById(R.id.spinner4);
		amc_search = rootView.findViewById(R.id.txt_search);
		scheme_search = rootView.findViewById(R.id.autoCompleteTextView);
		edt_sip_amount = rootView.findViewById(R.id.editText10);
		sip_start_date = rootView.findViewById(R.id.textView416);
		sip_end_date = rootView.findViewById(R.id.textView422);
		checkbox = rootView.findViewById(R.id.checkBox);
		sip_start_date_btn = rootView.findViewById(R.id.btn1);
		sip_end_date_btn = rootView.findViewById(R.id.imageView21);
		Submit_btn = rootView.findViewById(R.id.button2);
		Reset_btn = rootView.findViewById(R.id.button3);
		dividend_relative = rootView.findViewById(R.id.dividend_relative);
		mRecyclerView = rootView.findViewById(R.id.my_recycler_view);
		Allowed_sip_relative = rootView.findViewById(R.id.relative);
		amc_search_relative = rootView.findViewById(R.id.relativeLayout11);
		calendar = Calendar.getInstance();
		minSelection = Calendar.getInstance();
		// Suggestions in the AMC and scheme boxes start after one typed character.
		amc_search.setThreshold(1);
		scheme_search.setThreshold(1);
		imageView15.setImageResource(R.drawable.ic_action_search);
		imageView14.setImageResource(R.drawable.ic_action_search);

		// Arguments can preset a scheme. With no arguments, s_code, a_code, s_name and a_name stay
		// at 0 and empty, which sends control to the else branch below.
		Bundle dashData = getArguments();

		if(dashData!=null) {
			s_code = dashData.getInt("SchemeCode", 0);
			a_code = dashData.getInt("AmcCode", 0);
			s_name = dashData.getString("SchemeName", "");
			a_name = dashData.getString("AmcName", "");
		}
		// The preset applies only when all four values are present. It hides the AMC search row,
		// locks the scheme box to the preset name and lets getIsDiv derive the dividend flags from
		// that name, so no search or pick is needed. The same block runs again after each UCC
		// check, because that check clears the form.
		if (s_code != 0 && a_code != 0 && !s_name.isEmpty() && !a_name.isEmpty() ) {
			APiFlag = true;
			amc_search_relative.setVisibility(View.GONE);
			scheme_code = String.valueOf(s_code);
			amc_code = String.valueOf(a_code);
			scheme_name = s_name;
			amc_name = a_name;
			scheme_search.setText(s_name);
			scheme_search.setEnabled(false);
			amc_search.setText(a_name);
			imageView15.setVisibility(View.GONE);
			getIsDiv();
		}else{
			amc_search_relative.setVisibility(View.VISIBLE);
			scheme_search.setEnabled(true);
			imageView15.setVisibility(View.VISIBLE);
		}
		// Swaps the AMC box's icon between search and clear depending on whether the box holds
		// text; tapping the icon empties the box.
		amc_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (charSequence.length() == 0) {
					imageView14.setImageResource(R.drawable.ic_action_search);
				} else {
					imageView14.setImageResource(R.drawable.ic_clear_black_24dp);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		imageView14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				amc_search.setText("");
			}
		});
		// The same icon swap for the scheme box. With a preset scheme this icon is hidden, so the
		// locked scheme text cannot be cleared.
		scheme_search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
				if (charSequence.length() == 0) {
					imageView15.setImageResource(R.drawable.ic_action_search);
				} else {
					imageView15.setImageResource(R.drawable.ic_clear_black_24dp);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});
		imageView15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				scheme_search.setText("");
			}
		});


		// The end date starts as the fixed "01/01/2099" with the box ticked. Picking a manual end
		// date unticks the box, and unticking it restores the placeholder that the submit check
		// rejects.
		checkbox.setChecked(true);
		sip_end_date.setText("01/01/2099");
		// Allowed days scroll horizontally as a single row.
		mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
		mRecyclerView.setLayoutManager(mLayoutManager);
		// Client ids and names are read as two lists, which are taken to be the same length and in
		// the same order.
		List<String> clientid_list = db.getBasicidString();
		List<String> clientname_list = db.getClientName();

		clntid.clear(); clntname.clear();
		// With more than one client, a placeholder ("0000", "Select Client") goes first so that
		// spinner positions still index clntid; the user must then pick a client before anything
		// is loaded.
		if (clientid_list.size() > 1) {
			imageView16.setVisibility(View.VISIBLE);
			client_name_spinner.setEnabled(true);
			clntid.add("0000");
			clntname.add("Select Client");
			for (int i = 0; i < clientid_list.size(); i++) {
				clntid.add(clientid_list.get(i));
				clntname.add(clientname_list.get(i));
			}

		} else {
			// With one client, the spinner is locked to that client and its id is also stored
			// under "client_id" in Constant_Class.map. This branch reads get(0) directly, so at
			// least one stored client is required.
			imageView16.setVisibility(View.GONE);
			client_name_spinner.setEnabled(false);
			clntid.add(clientid_list.get(0));
			clntname.add(clientname_list.get(0));
			Constant_Class.map.put("client_id", clientid_list.get(0));
		}
		client_name_array = new String[clntid.size()];
		// The spinner adapter is rebuilt inside the loop with the full array each time; only the
		// last call's result remains, and it holds every name.
		for (int i = 0; i < clntid.size(); i++) {
			// Two clients with the same name share one map key; the spinner's listener takes the id by
			// position instead.
			mapData.put(clntname.get(i), clntid.get(i));
			client_name_array[i] = clntname.get(i);
			if (getActivity() != null)
				Constant_Class.spinner1demo1(getActivity(), client_name_spinner, client_name_array);
		}
		// A holding row's screen opens with the row's member chosen (the UCC check then runs as on a pick).
		Transaction_purchase_by_scheme.choose(this, client_name_spinner, clntid, "ClientId");

		// Seeds the folio spinner with the single "New FolioNumber" row before any AMC or scheme
		// is chosen.
		foliono_list = new ArrayList<>();
		foliono_list.clear();
		ArrayOfResponse NewFolioNumber = new ArrayOfResponse();
		NewFolioNumber.setFolioNumber("New FolioNumber");
		foliono_list.add(NewFolioNumber);
		folio_array = new String[foliono_list.size()];
		for (int i = 0; i < foliono_list.size(); i++) {
			folio_array[i] = foliono_list.get(i).getFolioNumber();
			if (getActivity() != null) {
				ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(),
						R.layout.spinner_item_folio, folio_array);
				spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_folio);
				folio_spinner.setAdapter(spinnerArrayAdapter);
			}
		}

		// Only the placeholder is offered here. GetInvFrequency adds the real SIP modes after the
		// UCC check passes, so no mode can be chosen for a client that failed it.
		frequency_list = new ArrayList<>();
		frequency_list.clear();
		frequency_list.add(0,"Select SIP Mode");
		frequency_array = new String[frequency_list.size()];
		for (int i = 0; i < frequency_list.size(); i++) {
			frequency_array[i] = frequency_list.get(i);
			if (getActivity() != null)
				Constant_Class.spinnerdemo4(getActivity(), investfreq_spinner, frequency_array);
		}

		client_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Clearing APiFlag stops a later folio response from fetching allowed days until a
				// scheme is chosen again or the UCC check reapplies the preset.
				APiFlag = false;
				Client_name = client_name_spinner.getSelectedItem().toString();
				Client_id = clntid.get(i);
				// Any choice other than the placeholder triggers the UCC check, which then resets
				// the AMC, scheme, folio, amount and start date.
				if (!Client_name.contains("Select Client")) {
					GetValidateUccCode();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		amc_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				APiFlag = false;
				amc_name = (String) parent.getItemAtPosition(position);
				// indexOf returns the first match, so if two AMCs share a name, the first one's
				// code is used.
				int index = amc_name_list.indexOf(amc_name);
				amc_code = amc_code_list.get(index);
				amc_search.setText(amc_name);
				// Hides the keyboard after the pick; getActivity() must be non-null at this point.
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(amc_search.getWindowToken(), 0);
				// A new AMC invalidates everything below it, so the scheme list, folio rows,
				// amount, start date and allowed-day row are reset before GetAMCScheme loads the
				// AMC's schemes.
				scheme_name_list.clear();
				scheme_code_list.clear();
				ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.row_scheme, R.id.lbl_name1, scheme_name_list);
				scheme_search.setThreshold(1);
				scheme_search.setAdapter(adapter);
				foliono_list = new ArrayList<>();
				foliono_list.clear();
				ArrayOfResponse NewFolioNumber = new ArrayOfResponse();
				NewFolioNumber.setFolioNumber("New FolioNumber");
				foliono_list.add(NewFolioNumber);
				folio_array = new String[foliono_list.size()];
				for (int i = 0; i < foliono_list.size(); i++) {
					folio_array[i] = foliono_list.get(i).getFolioNumber();
					if (getActivity() != null) {
						ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_folio, folio_array);
						spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_folio);
						folio_spinner.setAdapter(spinnerArrayAdapter);
					}
				}
				scheme_search.setText("");
				edt_sip_amount.setText("");
				sip_start_date.setText("DD/MM/YYYY");
				Allowed_sip_relative.setVisibility(View.GONE);
				GetAMCScheme();
			}
		});

		scheme_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// APiFlag is set before GetFoliono so that its response also fetches the scheme's
				// allowed days.
				APiFlag = true;
				scheme_name = (String) parent.getItemAtPosition(position);
				// scheme_code is looked up by the name's first position in scheme_name_list, which
				// GetAMCScheme filled in step with scheme_code_list.
				int index = scheme_name_list.indexOf(scheme_name);
				scheme_code = scheme_code_list.get(index);
				scheme_search.setText(scheme_name);
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(scheme_search.getWindowToken(), 0);
				edt_sip_amount.setText("");
				sip_start_date.setText("DD/MM/YYYY");
				// GetFoliono needs amc_code and Client_id, both set by the earlier AMC and client
				// picks; getIsDiv then recomputes the dividend flags from the new name.
				GetFoliono();
				getIsDiv();

			}
		});

		folio_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				folio_number = folio_spinner.getSelectedItem().toString();
				// "New FolioNumber" is sent as an empty folio.
				if (folio_number.contains("New FolioNumber")) {
					folio_number = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		investfreq_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Choosing a real mode asks the server whether the client has the matching
				// mandate; the placeholder does nothing.
				frequency_name = investfreq_spinner.getSelectedItem().toString();
				if (!frequency_name.equals("Select SIP Mode")) {
					checkSIPMandate(frequency_name);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});

		sip_start_date_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The picker opens on today, and these fields hold Calendar's 0-based month, as
				// DatePickerDialog expects.
				Calendar cal = Calendar.getInstance();
				year = cal.get(Calendar.YEAR);
				month = cal.get(Calendar.MONTH);
				day = cal.get(Calendar.DAY_OF_MONTH);
				
				DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
				
					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						Transaction_SIP.this.year = year;
						// monthOfYear is 0-based, so one is added before the value is shown.
						month = monthOfYear + 1;
						day = dayOfMonth;
						String month_str = month + "";
						String day_str = day + "";
						
						// Month and day are padded to two digits, so month 3 and day 5 become "03"
						// and "05" and the text reads "05/03/" plus the year, the dd/MM/yyyy form
						// that the order sends.
						if (month < 10) {
							month_str = "0" + month;
						}
						if (day < 10) {
							day_str = "0" + day;
						}
						
						SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
						try {
							// The chosen start plus one month becomes the earliest end date the
							// end picker allows; a parse failure is only logged and leaves that
							// bound unchanged.
							calendar.setTime(inputFormat.parse(day_str + "/" + month_str + "/" + year));
							calendar.add(Calendar.MONTH, 1);
						} catch (ParseException e) {
							e.printStackTrace();
						}
						
						sip_start_date.setText(day_str + "/" + month_str + "/" + year);
					}
				}, year, month, day);

				// The manual start date cannot fall before the moment the view was built.
				// GetAllowedSIPDates hides this button whenever a scheme's allowed-day list is
				// non-empty.
				datePickerDialog.getDatePicker().setMinDate(minSelection.getTimeInMillis());
				datePickerDialog.getDatePicker().setCalendarViewShown(false);
				datePickerDialog.setTitle("Select SIP Start Date");
				datePickerDialog.show();
			}
		});

		// Until the start date text first changes, the end button only reminds the user to pick a
		// start date.
		sip_end_date_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SIP_Start_Date = sip_start_date.getText().toString();
				if (SIP_Start_Date.equals("DD/MM/YYYY")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("Please select SIP start date.");
					builder.setCancelable(false);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});
		

		// Every change to the start date text installs a new end-button listener that opens the
		// end picker, bounded below by calendar, once a start date is set. setOnClickListener
		// replaces the previous listener, so the last one installed is the one that runs.
		// Resetting the text to the placeholder also installs it, and its own placeholder check
		// then shows the reminder.
		sip_start_date.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@SuppressLint("SetTextI18n")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				sip_end_date_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SIP_Start_Date = sip_start_date.getText().toString();
						if (SIP_Start_Date.equals("DD/MM/YYYY")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setMessage("Please select SIP start date.");
							builder.setCancelable(false);
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
						} else {
							Calendar cal = Calendar.getInstance();
							year = cal.get(Calendar.YEAR);
							month = cal.get(Calendar.MONTH);
							day = cal.get(Calendar.DAY_OF_MONTH);

							DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
									Transaction_SIP.this.year = year;
									month = monthOfYear + 1;
									day = dayOfMonth;
									// Picking an end date unticks the open-ended box, so the box
									// no longer shows the fixed far date as chosen.
									checkbox.setChecked(false);
									String month_str = month + "";
									String day_str = day + "";

									if (month < 10) {
										month_str = "0" + month;
									}
									if (day < 10) {
										day_str = "0" + day;
									}
									sip_end_date.setText(day_str + "/" + month_str + "/" + year);
								}
							}, year, month, day);
							// calendar holds start plus one month from the manual picker, or start
							// plus ministall months from an allowed-day pick, so the end date
							// cannot come earlier than that.
							datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
							datePickerDialog.getDatePicker().setCalendarViewShown(false);
							datePickerDialog.setTitle("Select SIP End Date");
							datePickerDialog.show();
						}
					}
				});
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Sets the end button back to the reminder-only listener; the start-date watchers replace
		// it again on the next start date change.
		sip_end_date_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SIP_Start_Date = sip_start_date.getText().toString();
				if (SIP_Start_Date.equals("DD/MM/YYYY")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
					builder.setMessage("Please select SIP start date.");
					builder.setCancelable(false);
					builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();
				}
			}
		});

		// A second watcher that installs the same end-button listener. Both run on each change and
		// each replaces the listener, so the result is the same as with one.
		sip_start_date.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@SuppressLint("SetTextI18n")
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				sip_end_date_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SIP_Start_Date = sip_start_date.getText().toString();
						if (SIP_Start_Date.equals("DD/MM/YYYY")) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setMessage("Please select SIP start date.");
							builder.setCancelable(false);
							builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
						} else {
							Calendar cal = Calendar.getInstance();
							year = cal.get(Calendar.YEAR);
							month = cal.get(Calendar.MONTH);
							day = cal.get(Calendar.DAY_OF_MONTH);

							DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
								@Override
								public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
									Transaction_SIP.this.year = year;
									month = monthOfYear + 1;
									day = dayOfMonth;
									checkbox.setChecked(false);
									String month_str = month + "";
									String day_str = day + "";

									if (month < 10) {
										month_str = "0" + month;
									}
									if (day < 10) {
										day_str = "0" + day;
									}
									sip_end_date.setText(day_str + "/" + month_str + "/" + year);
								}
							}, year, month, day);
							datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
							datePickerDialog.getDatePicker().setCalendarViewShown(false);
							datePickerDialog.setTitle("Select SIP End Date");
							datePickerDialog.show();
						}
					}
				});
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Ticking restores the fixed far end date; unticking leaves the placeholder, which the
		// submit check rejects until an end date is picked.
		checkbox.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("SetTextI18n")
			@Override
			public void onClick(View v) {
				if (checkbox.isChecked()) {
					sip_end_date.setText("01/01/2099");
				} else {
					sip_end_date.setText("DD/MM/YYYY");
				}
			}
		});

		Submit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in a fixed order and stop at the first failure: client; AMC (both the
				// picked name and the box text); scheme (the same pair); SIP mode; amount; start
				// date; end date; and finally whether the typed AMC and scheme texts match a
				// loaded name. Client_name is set by the client spinner's listener and must be
				// non-null here.
				if (!Client_name.contains("Select Client")) {
					if (amc_name == "" || amc_name.length() == 0) {
						Constant_Class.Alert_AMC(getActivity());
					} else {
						if (amc_search.getText().toString() == "" || amc_search.length() == 0) {
							Constant_Class.Alert_AMC(getActivity());
						} else {
							if (scheme_name == "" || scheme_name.length() == 0) {
								Constant_Class.Alert_Scheme(getActivity());
							} else {
								if (scheme_search.getText().toString() == "" || scheme_search.length() == 0) {
									Constant_Class.Alert_Scheme(getActivity());
								} else {
									if (frequency_name.equals("Select SIP Mode")) {
										Constant_Class.Alert_Frequency(getActivity());
									} else {
										if (edt_sip_amount.getText().toString() == "" || edt_sip_amount.getText().length() == 0) {
											edt_sip_amount.setError("Please Enter SIP Amount");
										} else {
											if (sip_start_date.getText().toString().contains("DD/MM/YYYY")) {
												Constant_Class.Alert_Start_date(getActivity());
											} else {
												if (sip_end_date.getText().toString().contains("DD/MM/YYYY")) {
													Constant_Class.Alert_End_date(getActivity());
												} else {
													// The loop sets the flag on each mismatch, and
													// clears it and stops on a match, so the flag ends
													// false only if some name matches. With names A and
													// B and text B, i=0 sets it true and i=1 sets it
													// false and breaks.
													for (int i = 0; i < amc_name_list.size(); i++) {
														if (amc_search.getText().toString().equals(amc_name_list.get(i))) {
															amc_compare_flag = false;
															break;
														} else {
															amc_compare_flag = true;
														}
													}
													if (!amc_compare_flag) {
														// With a preset scheme, GetAMCScheme never runs, so
														// this list is empty. The loop is skipped and the
														// flag keeps its prior value, false at the start,
														// which lets the preset scheme through.
														for (int i = 0; i < scheme_name_list.size(); i++) {
															if (scheme_search.getText().toString().equals(scheme_name_list.get(i))) {
																scheme_compare_flag = false;
																break;
															} else {
																scheme_compare_flag = true;
															}
														}
														if (!scheme_compare_flag) {
															edt_sip_amount.setError(null);
															// The final values are copied into fields here
															// because getRetrofitInterface_Header_BUY_SIP reads
															// fields, not views.
															SIP_Start_Date = sip_start_date.getText().toString();
															SIP_End_Date = sip_end_date.getText().toString();
															SIP_Amount = edt_sip_amount.getText().toString();
															Get_SIP_buy_Api();
														} else if (scheme_compare_flag) {
															Constant_Class.Alert_Scheme_match(getActivity());
														}
													} else if (amc_compare_flag) {
														Constant_Class.Alert_AMC_match(getActivity());
													}

												}
											}
										}
									}
								}
							}
						}
					}
				} else {
					Constant_Class.Client_Alert(getActivity());
				}
			}
		});
		return rootView;
	}

	/**
	 * The request sends the field frequency_name rather than the parameter. The mode listener sets
	 * the field just before calling, so both hold the same text. The progress dialog blocks input
	 * until the call ends.
	 */
	private void checkSIPMandate(String frequency_name) {
		final Dialog pDialog = new Dialog(getActivity());
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.progress_bar);
		pDialog.setCancelable(false);
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pDialog.show();

		retrofitInterface = Constant_Class.getRetrofitInterface_Header_Common();
		Call<NachMandate_ResponsePojo> call = retrofitInterface.getNachMandateResponse(Client_id, this.frequency_name);
		call.enqueue(new Callback<NachMandate_ResponsePojo>() {
			@Override
			public void onResponse(Call<NachMandate_ResponsePojo> call, Response<NachMandate_ResponsePojo> response) {
				pDialog.dismiss();
				try {
					NachMandate_ResponsePojo nachMandateResponsePojo = response.body();
					// Any flag other than "0" shows the mode's missing-mandate alert. A null body
					// throws here and is only logged, so no alert appears.
					if (!nachMandateResponsePojo.getFlag().equals("0")) {
						showNachMandateAlert(frequency_name);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<NachMandate_ResponsePojo> call, Throwable t) {
				t.printStackTrace();
				pDialog.dismiss();
			}
		});
	}

	private void showNachMandateAlert(String frequency) {
		// The message follows the chosen mode; the last branch covers any mode text other than the
		// two that GetInvFrequency offers.
		if (frequency.equals("SIP With NACH")) {
			String message = "NACH mandate not found. \nYou cannot do any x-SIP transactions from this app. ";
			MandateAlertDialog(message);
		} else if (frequency.equals("SIP With URN")) {
			String message = "URN mandate not found. \nYou cannot do any i-SIP transactions from this app. ";
			MandateAlertDialog(message);
		} else {
			String message = "NACH and URN mandate not found. \nYou cannot do any SIP transactions from this app. \n";
			MandateAlertDialog(message);
		}
	}

	/**
	 * Both buttons dismiss the dialog and replace this fragment with a new Transaction_SIP that
	 * has no arguments, added to the back stack. This resets the whole form and drops any preset
	 * scheme; "Call Us" first starts the call flow. The host activity must be MainActivity for the
	 * title cast.
	 */
	private void MandateAlertDialog(String message) {
		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		alert.setMessage(message);
		alert.setTitle(null);
		alert.setCancelable(false);
		alert.setNegativeButton("Call Us", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Contact_us();
				dialog.dismiss();
				Fragment fragment = new Transaction_SIP();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.main_frame, fragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
				ActionBar actionBar = ((MainActivity) getActivity()).getsupportactionbar();
				if (actionBar != null) {
					actionBar.setTitle("SIP");
				}
			}
		});

		alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				dialogInterface.dismiss();
				Fragment fragment = new Transaction_SIP();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.main_frame, fragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
				ActionBar actionBar = ((MainActivity) getActivity()).getsupportactionbar();
				if (actionBar != null) {
					actionBar.setTitle("SIP");
				}
			}
		});
		alert.setCancelable(false);
		AlertDialog alertDialog = alert.create();
		alertDialog.show();
		// The buttons and the message view exist only once the dialog is shown, so the styling
		// comes after show().
		Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		negativeButton.setTextColor(getResources().getColor(R.color.half_black));
		negativeButton.setTextSize(14.5f);
		Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
		positiveButton.setTextColor(getResources().getColor(R.color.Bluetext));
		positiveButton.setTextSize(14.5f);
		TextView messageTextView = alertDialog.findViewById(android.R.id.message);
		messageTextView.setTextSize(14.5f);

	}


	/**
	 * Loads the full AMC list from GetAllAMC into the parallel name and code lists and gives the
	 * AMC box a suggestion adapter; it runs after the UCC check passes.
	 */
	private void GetHoldingReportApi() {
		final Dialog pDialog = new Dialog(getActivity());
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.progress_bar);
		pDialog.setCancelable(false);
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pDialog.show();
		retrofitInterface = Constant_Class.getRetrofitInterface_Header_Common();
		Call<AssetsPojo> call = retrofitInterface.GetAllAMC();
		call.enqueue(new Callback<AssetsPojo>() {
			@Override
			public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
				if (response.body() == null) { // an HTTP error status: handled as a failed call
					onFailure(call, new IOException("HTTP " + response.code()));
					return;
				}

				// Both lists are cleared first and then filled in the same order, so index i of
				// one matches index i of the other, which the AMC pick relies on.
				amc_name_list.clear();
				amc_code_list.clear();

				// An empty response leaves both lists empty, and no new adapter is set.
				if (response.body().getArrayOfResponse().size() > 0) {
					for (int i = 0; i < response.body().getArrayOfResponse().size(); i++) {
						amc_name_list.add(response.body().getArrayOfResponse().get(i).getAMC());
						amc_code_list.add(response.body().getArrayOfResponse().get(i).getAmcCode());
					}

					// The fragment may have been detached while the call ran, so views are touched
					// only when getActivity() is non-null.
					if (getActivity() != null) {
						ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.row_amc, R.id.lbl_name, amc_name_list);
						amc_search.setThreshold(1);
						amc_search.setAdapter(adapter);
					}
				}
				pDialog.dismiss();
			}
			@Override
			public void onFailure(Call<AssetsPojo> call, Throwable t) {
				t.printStackTrace();
				pDialog.dismiss();
				Constant_Class.connectionfail(getActivity());
			}
		});

	}

	/**
	 * Maps the scheme name to the IsDivOption and IsDivReinvest values sent with the order. The
	 * payout text is tested first, so a name containing both phrases counts as payout. Payout
	 * gives "2"/"B", reinvestment gives "1"/"B", and any other name gives "1" with an empty
	 * reinvest flag. The match is case-sensitive.
	 */
	public void getIsDiv() {
		if (scheme_name.contains("DIVIDEND PAYOUT")) {
			IsDivOption = "2";
			IsDivReinvest = "B";
			Log.e("IsDivOption", IsDivOption);
			Log.e("IsDivReinvest", IsDivReinvest);
		} else if (scheme_name.contains("DIVIDEND REINVESTMENT")) {
			IsDivOption = "1";
			IsDivReinvest = "B";
			Log.e("IsDivOption", IsDivOption);
			Log.e("IsDivReinvest", IsDivReinvest);
		} else {
			IsDivOption = "1";
			IsDivReinvest = "";
			Log.e("IsDivOption", IsDivOption);
			Log.e("IsDivReinvest", IsDivReinvest);
		}
	}


	/**
	 * Asks the server whether the chosen client has a UCC, sending Client_id in the header. A
	 * message containing "UccCode found." counts as a pass, and any other message counts as a
	 * fail. Both outcomes clear the AMC, scheme, folio, amount and start date, so these are reset
	 * after every client change.
	 */
	private void GetValidateUccCode() {
		final Dialog pDialog = new Dialog(getActivity());
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.progress_bar);
		pDialog.setCancelable(false);
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pDialog.show();
		retrofitInterface = Constant_Class.getRetrofitInterface_Header_UCC_Validate(Client_id);
		Call<AssetsPojo> call = retrofitInterface.GetUccValidate();
		call.enqueue(new Callback<AssetsPojo>() {
			@Override
			public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
				pDialog.dismiss();
				if (response.body() == null) { // an HTTP error status: handled as a failed call
					onFailure(call, new IOException("HTTP " + response.code()));
					return;
				}
				// On a pass, the SIP modes become selectable and, after the preset is reapplied,
				// GetHoldingReportApi loads the AMC list.
				if (response.body().getMessage().contains("UccCode found.")) {

					amc_name_list.clear();
					amc_code_list.clear();
					ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.row_amc, R.id.lbl_name, amc_name_list);
					amc_search.setThreshold(1);
					amc_search.setAdapter(adapter);
					amc_search.setText("");

					scheme_name_list.clear();
					scheme_code_list.clear();
					ArrayAdapter<String> adapter1 = new ArrayAdapter<>(getActivity(), R.layout.row_scheme, R.id.lbl_name1, scheme_name_list);
					scheme_search.setThreshold(1);
					scheme_search.setAdapter(adapter1);

					foliono_list = new ArrayList<>();
					foliono_list.clear();
					ArrayOfResponse NewFolioNumber = new ArrayOfResponse();
					NewFolioNumber.setFolioNumber("New FolioNumber");
					foliono_list.add(NewFolioNumber);
					folio_array = new String[foliono_list.size()];
					for (int i = 0; i < foliono_list.size(); i++) {
						folio_array[i] = foliono_list.get(i).getFolioNumber();
						if (getActivity() != null) {
							ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_folio, folio_array);
							spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_folio);
							folio_spinner.setAdapter(spinnerArrayAdapter);
						}
					}

					// GetInvFrequency fills the mode spinner synchronously, so the modes are in
					// place before the preset is reapplied below.
					GetInvFrequency();
					scheme_search.setText("");
					edt_sip_amount.setText("");
					sip_start_date.setText("DD/MM/YYYY");
					Allowed_sip_relative.setVisibility(View.GONE);

					if (s_code != 0 && a_code != 0 && !s_name.isEmpty() && !a_name.isEmpty() ) {
						APiFlag = true;
						amc_search_relative.setVisibility(View.GONE);
						scheme_code = String.valueOf(s_code);
						amc_code = String.valueOf(a_code);
						scheme_name = s_name;
						amc_name = a_name;
						scheme_search.setText(s_name);
						scheme_search.setEnabled(false);
						amc_search.setText(a_name);
						imageView15.setVisibility(View.GONE);
						getIsDiv();
						// With a preset scheme the scheme box is disabled and its click listener cannot
						// fire, so folios are fetched here, once the UCC check has passed.
						GetFoliono();
					}else{
						amc_search_relative.setVisibility(View.VISIBLE);
						scheme_search.setEnabled(true);
						imageView15.setVisibility(View.VISIBLE);
					}
					// The AMC list is loaded last on both the preset and the free path. With a
					// preset, the AMC box is hidden, but the submit check still compares the AMC
					// text against this list.
					GetHoldingReportApi();

				} else {
					// On a fail, the client spinner is rebuilt with a "Select Client" placeholder
					// at position 0, even when only one client exists, so the user can pick again.
					// Here the placeholder id in clntid is "Select Client" rather than "0000".
					clntid.clear();
					clntname.clear();
					List<String> clientid_list = db.getBasicidString();
					List<String> clientname_list = db.getClientName();
					clntid.add("Select Client");
					clntname.add("Select Client");
					for (int i = 0; i < clientid_list.size(); i++) {
						clntid.add(clientid_list.get(i));
						clntname.add(clientname_list.get(i));
					}
					client_name_array = new String[clntid.size()];
					for (int i = 0; i < clntid.size(); i++) {
						mapData.put(clntname.get(i), clntid.get(i));
						client_name_array[i] = clntname.get(i);
						if (getActivity() != null)
							Constant_Class.spinner1demo1(getActivity(), client_name_spinner, client_name_array);
					}

					amc_name_list.clear();
					amc_code_list.clear();
					ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.row_amc, R.id.lbl_name, amc_name_list);
					amc_search.setThreshold(1);
					amc_search.setAdapter(adapter);
					amc_search.setText("");

					scheme_name_list.clear();
					scheme_code_list.clear();
					ArrayAdapter<String> adapter1 = new ArrayAdapter<>(getActivity(), R.layout.row_scheme, R.id.lbl_name1, scheme_name_list);
					scheme_search.setThreshold(1);
					scheme_search.setAdapter(adapter1);

					foliono_list = new ArrayList<>();
					foliono_list.clear();
					ArrayOfResponse NewFolioNumber = new ArrayOfResponse();
					NewFolioNumber.setFolioNumber("New FolioNumber");
					foliono_list.add(NewFolioNumber);
					folio_array = new String[foliono_list.size()];
					for (int i = 0; i < foliono_list.size(); i++) {
						folio_array[i] = foliono_list.get(i).getFolioNumber();
						if (getActivity() != null) {
							ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_folio, folio_array);
							spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_folio);
							folio_spinner.setAdapter(spinnerArrayAdapter);
						}
					}

					// Only the placeholder mode is left, so no SIP mode can be chosen until a
					// client passes.
					frequency_list = new ArrayList<>();
					frequency_list.clear();
					frequency_list.add(0, "Select SIP Mode");
					frequency_array = new String[frequency_list.size()];
					for (int i = 0; i < frequency_list.size(); i++) {
						frequency_array[i] = frequency_list.get(i);
						if (getActivity() != null)
							Constant_Class.spinnerdemo4(getActivity(), investfreq_spinner, frequency_array);
					}
					scheme_search.setText("");
					edt_sip_amount.setText("");
					sip_start_date.setText("DD/MM/YYYY");
					Allowed_sip_relative.setVisibility(View.GONE);
					// The alert is shown before the preset is reapplied. With a preset, the scheme
					// and AMC text come back, but no folios or allowed days are fetched for this
					// client.
					Alert_UCCMessage();
					if (s_code != 0 && a_code != 0 && !s_name.isEmpty() && !a_name.isEmpty() ) {
						APiFlag = true;
						amc_search_relative.setVisibility(View.GONE);
						scheme_code = String.valueOf(s_code);
						amc_code = String.valueOf(a_code);
						scheme_name = s_name;
						amc_name = a_name;
						scheme_search.setText(s_name);
						scheme_search.setEnabled(false);
						amc_search.setText(a_name);
						imageView15.setVisibility(View.GONE);
						getIsDiv();
					}else{
						amc_search_relative.setVisibility(View.VISIBLE);
						scheme_search.setEnabled(true);
						imageView15.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(Call<AssetsPojo> call, Throwable t) {
				t.printStackTrace();
				pDialog.dismiss();
				Constant_Class.connectionfail(getActivity());
			}
		});
	}

	ArrayList<String> amc_name_list = new ArrayList<>();
	ArrayList<String> amc_code_list = new ArrayList<>();
	ArrayList<String> scheme_name_list = new ArrayList<>();
	ArrayList<String> scheme_code_list = new ArrayList<>();

	/**
	 * Loads the schemes returned for amc_code, with "SIP" and "0" passed to the header builder as
	 * they stand, into the parallel scheme lists. Any exception while reading the response,
	 * including a null body, is only logged, which leaves the lists cleared and shows no error.
	 */
	public void GetAMCScheme() {
		final Dialog pDialog = new Dialog(getActivity());
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.progress_bar);
		pDialog.setCancelable(false);
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pDialog.show();
		retrofitInterface = Constant_Class.getRetrofitHeader_UpdatedSchemeListForTransactNow(amc_code, "SIP", "0");
		Call<GetNewSchemes_Response> call = retrofitInterface.getUpdatedSchemesforTransactNow();
		call.enqueue(new Callback<GetNewSchemes_Response>() {
			@Override
			public void onResponse(Call<GetNewSchemes_Response> call, Response<GetNewSchemes_Response> response) {
				pDialog.dismiss();
				try {
					// Both lists are cleared and filled together, keeping each scheme name at the
					// same index as its code for the scheme pick.
					scheme_name_list.clear();
					scheme_code_list.clear();
					if (response.body().getArrayOfResponse().size() > 0) {
						for (int i = 0; i < response.body().getArrayOfResponse().size(); i++) {
							scheme_name_list.add(response.body().getArrayOfResponse().get(i).getSchemeName());
							scheme_code_list.add(response.body().getArrayOfResponse().get(i).getSchemeCode());
						}
						if (getActivity() != null) {
							ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.row_scheme, R.id.lbl_name1, scheme_name_list);
							scheme_search.setThreshold(1);
							scheme_search.setAdapter(adapter);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<GetNewSchemes_Response> call, Throwable t) {
				pDialog.dismiss();
				t.printStackTrace();
				Constant_Class.connectionfail(getActivity());
			}
		});
	}

	/**
	 * Fetches the client's folios for amc_code and, when a scheme has just been chosen or preset,
	 * the scheme's allowed days as well. A null body goes to onFailure before APiFlag is read, so
	 * in that case no allowed days are fetched.
	 */
	private void GetFoliono() {
		final Dialog pDialog = new Dialog(getActivity());
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.progress_bar);
		pDialog.setCancelable(false);
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pDialog.show();
		retrofitInterface = Constant_Class.getRetrofitInterface_Header_Folio_number(amc_code, Client_id);
		Call<AssetsPojo> call = retrofitInterface.GetFolioNumber();
		call.enqueue(new Callback<AssetsPojo>() {
			@Override
			public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
				foliono_list = new ArrayList<>();
				foliono_list.clear();
				pDialog.dismiss();
				if (response.body() == null) { // an HTTP error status: handled as a failed call
					onFailure(call, new IOException("HTTP " + response.code()));
					return;
				}
				// APiFlag is true only after a scheme has been chosen or preset. It gates the
				// allowed-dates fetch, and GetAllowedSIPDates clears it, so the fetch runs
				// once per scheme selection, and with a preset scheme once per client that
				// passes the UCC check, with or without folios. It does not run on a later
				// folio refresh.
				if(APiFlag){
					GetAllowedSIPDates();
				}
				// When folios come back, the server's rows replace the seeded "New FolioNumber"
				// row; when none do, the spinner keeps the rows it already had.
				if (response.body().getArrayOfResponse().size() > 0) {
					foliono_list = response.body().getArrayOfResponse();
					folio_array = new String[foliono_list.size()];
					for (int i = 0; i < foliono_list.size(); i++) {
						folio_array[i] = foliono_list.get(i).getFolioNumber();
						if (getActivity() != null) {
							ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_folio, folio_array);
							spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_folio);
							folio_spinner.setAdapter(spinnerArrayAdapter);
						}
					}
					Transaction_purchase_by_scheme.choose(Transaction_SIP.this, folio_spinner, Arrays.asList(folio_array), "FolioNumber");
				}
			}

			@Override
			public void onFailure(Call<AssetsPojo> call, Throwable t) {
				t.printStackTrace();
				pDialog.dismiss();
				Constant_Class.connectionfail(getActivity());
			}
		});
	}

	private void GetSchemeOption() {
		final Dialog pDialog = new Dialog(getActivity());
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.progress_bar);
		pDialog.setCancelable(false);
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pDialog.show();
		retrofitInterface = Constant_Class.getRetrofitInterface_Header_Dividend_option(amc_code, scheme_code);
		Call<AssetsPojo> call = retrofitInterface.GetSchemeDividendOptionFlag();
		call.enqueue(new Callback<AssetsPojo>() {
			@Override
			public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
				scheme_dividend_list = new ArrayList<>();
				scheme_dividend_list.clear();
				pDialog.dismiss();
				try {
					DividendOptionFlag = response.body().getArrayOfResponse().get(1).getDividendOptionFlag();
					if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("B")) {
						dividend_relative.setVisibility(View.GONE);
						scheme_dividend_list.add(0,"Select Div Option");
						scheme_dividend_list.add(1,"Dividend Re-Investment");
						scheme_dividend_list.add(2,"Dividend Payout");
					} else if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("N")) {
						dividend_relative.setVisibility(View.GONE);
						scheme_dividend_list.add(0,"Select Div Option");
						scheme_dividend_list.add(1,"Dividend Re-Investment");
						scheme_dividend_list.add(2,"Dividend Payout");
					} else if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("Z")) {
						dividend_relative.setVisibility(View.GONE);
						scheme_dividend_list.add(0,"Select Div Option");
						scheme_dividend_list.add(1,"Dividend Re-Investment");
					} else if (response.body().getArrayOfResponse().get(1).getDividendOptionFlag().equals("Y")) {
						dividend_relative.setVisibility(View.GONE);
						scheme_dividend_list.add(0,"Select Div Option");
					} else {
						dividend_relative.setVisibility(View.GONE);
						scheme_dividend_list.add(0,"Select Div Option");
					}
				} catch (Exception e) {
					dividend_relative.setVisibility(View.GONE);
					scheme_dividend_list.add(0,"Select Div Option");
				}
			}
			@Override
			public void onFailure(Call<AssetsPojo> call, Throwable t) {
				t.printStackTrace();
				pDialog.dismiss();
				Constant_Class.connectionfail(getActivity());
			}
		});
	}

	/**
	 * Fills the mode spinner with the placeholder and the two modes. No request is made, so the
	 * progress dialog is shown and dismissed within the same call.
	 */
	private void GetInvFrequency() {
		final Dialog pDialog = new Dialog(getActivity());
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.progress_bar);
		pDialog.setCancelable(false);
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pDialog.show();
		frequency_list = new ArrayList<>();
		frequency_list.clear();
		frequency_list.add(0,"Select SIP Mode");
		frequency_list.add(1,"SIP With NACH");
		frequency_list.add(2,"SIP With URN");
		pDialog.dismiss();
		frequency_array = new String[frequency_list.size()];
		for (int i = 0; i < frequency_list.size(); i++) {
			frequency_array[i] = frequency_list.get(i);
			if (getActivity() != null)
				Constant_Class.spinnerdemo4(getActivity(), investfreq_spinner, frequency_array);
		}
	}

	/**
	 * Fetches the allowed SIP days, the gap limits and the minimum installment count for
	 * scheme_code. A non-empty answer shows the day row and hides the manual start button; an
	 * empty one does the reverse. APiFlag is cleared on each response, so the fetch runs once per
	 * scheme pick.
	 */
	private void GetAllowedSIPDates() {
		final Dialog pDialog = new Dialog(getActivity());
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.progress_bar);
		pDialog.setCancelable(false);
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pDialog.show();
		retrofitInterface = Constant_Class.getRetrofitInterface_Header_Allowed_sip_date(scheme_code);
		Call<AssetsPojo> call = retrofitInterface.GetAllowedDates();
		call.enqueue(new Callback<AssetsPojo>() {
			@Override
			public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
				Allowed_dates_list = new ArrayList<>();
				Allowed_dates_list.clear();
				pDialog.dismiss();
				APiFlag = false;
				try {
					if (response.body().getArrayOfResponse().size() != 0) {
						Allowed_sip_relative.setVisibility(View.VISIBLE);
						sip_start_date_btn.setVisibility(View.GONE);
						try {
							// Only the first row is read. The gaps are day counts used by the day
							// adapter and getDate; ministall is the number of months added to a
							// start date to get the earliest end date, and it is also sent as
							// MinInstallment. If a number fails to parse, the steps after it are
							// skipped, so the later fields keep their old values and the day list
							// stays empty.
							miniGap = Integer.parseInt(response.body().getArrayOfResponse().get(0).getSIPMINIMUMGAP());
							maxGap = Integer.parseInt(response.body().getArrayOfResponse().get(0).getSIPMAXIMUMGAP());
							ministall = Integer.parseInt(response.body().getArrayOfResponse().get(0).getsIPMININSTALNO());
							// Days must be listed as bare numbers with no padding or spaces,
							// because the adapter parses each one as an int and getDate looks days
							// up by String.valueOf(day). For example, "1,5,10" gives "1", "5" and
							// "10".
							String[] dates = response.body().getArrayOfResponse().get(0).getSIPDATES().split(",");
							for (int i = 0; i < dates.length; i++) {
								Allowed_dates_list.add(dates[i]);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (getActivity() != null) {
							// A new adapter is built for each response, using the activity as the
							// context its session helper needs.
							mAdapter = new MyRecyclerViewAdapter(getActivity(), Allowed_dates_list);
							mRecyclerView.setAdapter(mAdapter);
							mAdapter.notifyDataSetChanged();
						}
					} else {
						Allowed_sip_relative.setVisibility(View.GONE);
						sip_start_date_btn.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Call<AssetsPojo> call, Throwable t) {
				t.printStackTrace();
				pDialog.dismiss();
				Constant_Class.connectionfail(getActivity());
			}
		});
	}
	
	/**
	 * Submits the order; all of its data travels in the request headers built by
	 * getRetrofitInterface_Header_BUY_SIP. A ReturnStatus containing "true" stores the payment URL
	 * and shows the success popup; otherwise the server's message is shown.
	 */
	private void Get_SIP_buy_Api() {
		final Dialog pDialog = new Dialog(getActivity());
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.progress_bar);
		pDialog.setCancelable(false);
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pDialog.show();
		retrofitInterface = getRetrofitInterface_Header_BUY_SIP();
		Call<Purchase_Buy_POJO> call = retrofitInterface.GetSIP_Buy();
		call.enqueue(new Callback<Purchase_Buy_POJO>() {
			@Override
			public void onResponse(Call<Purchase_Buy_POJO> call, Response<Purchase_Buy_POJO> response) {
				pDialog.dismiss();
				if (response.body() == null) { // an HTTP error status: handled as a failed call
					onFailure(call, new IOException("HTTP " + response.code()));
					return;
				}

				if (response.body().getReturnStatus().contains("true")) {
					url = response.body().getPaymentUrl();
					openAlertDialog();

				} else {
					String message = response.body().getMessage();
					Alert_Transaction(message);
				}
			}

			@Override
			public void onFailure(Call<Purchase_Buy_POJO> call, Throwable t) {
				t.printStackTrace();
				pDialog.dismiss();
				Constant_Class.connectionfail(getActivity());
			}
		});
	}

	/**
	 * Shows the non-cancelable success popup. "next" replaces this screen with the dashboard on
	 * the back stack, and "call" closes the popup and starts the call flow.
	 */
	private void openAlertDialog() {
		View v = LayoutInflater.from(getActivity()).inflate(R.layout.sip_popup, null);
		TextView bttn_next = v.findViewById(R.id.bttn_next);
		TextView bttn_call = v.findViewById(R.id.bttn_call);

		AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
		alert.setView(v);
		alert.setCancelable(false);
		alert.setTitle("ORDER PLACED SUCCESSFULLY!");

		final AlertDialog alertDialog = alert.create();
		alertDialog.show();

		bttn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				Fragment fragment = new Dashboard();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.main_frame, fragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
				ActionBar actionBar = ((MainActivity) getActivity()).getsupportactionbar();
				if (actionBar != null) {
					actionBar.setTitle("Dashboard");
				}
			}
		});

		bttn_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				alertDialog.dismiss();

				Contact_us();
			}
		});
	}

	private android.app.AlertDialog Alert_Success(String message) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						Fragment fragment = new Dashboard();
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.replace(R.id.main_frame, fragment);
						fragmentTransaction.addToBackStack(null);
						fragmentTransaction.commit();
						ActionBar actionBar = ((MainActivity) getActivity()).getsupportactionbar();
						if(actionBar!=null){
							actionBar.setTitle("Dashboard");
						}
					}
				});
		android.app.AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}

	/**
	 * Builds the order as one XML string, a Test element wrapped in DocumentElement, from the
	 * current fields. It sends that string as a header on every request through this interface,
	 * along with the client id, the UCC, and fixed user and company values. The fields are read
	 * when this method runs, which is why the submit handler copies the dates and amount first.
	 */
	public RetrofitInterface getRetrofitInterface_Header_BUY_SIP() {
		String xml = "<Test> " +
				"<SCHEMECODE>" + scheme_code + "</SCHEMECODE>" +
				"<CAMSCODE>M21</CAMSCODE>" + "<AMCCODE>" + amc_code + "</AMCCODE>" +
				"<SIP>F</SIP>" +
				"<SIPMININVEST>500</SIPMININVEST>" +
				"<Frequency>" + frequency_name + "</Frequency>" +
				"<MutualFund></MutualFund>" + "<InvestmentMode>SIP</InvestmentMode>" +
				"<Amount>" + SIP_Amount + "</Amount>" + "<SIPEndDate>" + SIP_End_Date + "</SIPEndDate>" + "<FolioNumber>" + folio_number + "</FolioNumber>" +
				"<SIPStartDate>" + SIP_Start_Date + "</SIPStartDate>" +
				"<DivOption>0</DivOption>" +
				"<FundType>Debt</FundType>" +
				"<IsDivOption>" + IsDivOption + "</IsDivOption>" +
				"<IsDivReinvest>" + IsDivReinvest + "</IsDivReinvest>" +
				"<MinInstallment>"+ministall+"</MinInstallment>" +
				"</Test>";
		String dsxml = "<DocumentElement>" + xml + "</DocumentElement>";

		// The UCC is the first one the database holds for the client; at least one must exist,
		// because get(0) is read directly.
		final String clientbasicinfoid = Client_id;
		List<String> ucc_list = db.getUccCode(clientbasicinfoid);
		final String ucccode = ucc_list.get(0);

		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
		httpClient.addInterceptor(new Interceptor() {
			@Override
			public okhttp3.Response intercept(Chain chain) throws IOException {
				Request original = chain.request();
				
				Request request = original.newBuilder()
						.addHeader("ClientBasicInfoId", clientbasicinfoid)
						.addHeader("UserType", "3")
						.addHeader("CompanyId", "1")
						.addHeader("UccCode", ucccode)
						.addHeader("dsXml", dsxml)
						.method(original.method(), original.body())
						.build();
				return chain.proceed(request);
			}
		});
		// A fresh client is built for each submit, with five-minute connect and read limits. The
		// logging interceptor is added after the header interceptor, so the logged request already
		// carries the added headers.
		OkHttpClient client = httpClient.connectTimeout(5, TimeUnit.MINUTES)
				.readTimeout(5, TimeUnit.MINUTES)
				.addInterceptor(Constant_Class.getHttpLoggingInterceptor())
				.build();
		
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(Constant_Class.BASE_URL)
				.addConverterFactory(GsonConverterFactory.create())
				.client(client)
				.build();
		return retrofit.create(RetrofitInterface.class);
	}
	
	private void moveToNewActivity() {
		Intent intent = new Intent(getActivity(), Purchase_trnas_Webview.class);
		intent.putExtra("url", url);
		startActivity(intent);
		(getActivity()).overridePendingTransition(0, 0);

	}

	public RetrofitInterface getRetrofitInterface_Header_AMC_Scheme() {
		OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
		httpClient.addInterceptor(new Interceptor() {
			@Override
			public okhttp3.Response intercept(Chain chain) throws IOException {
				Request original = chain.request();
				Request request = original.newBuilder()
						.addHeader("AmcCode", amc_code)
						.method(original.method(), original.body())
						.build();
				return chain.proceed(request);
			}
		});
		OkHttpClient client = httpClient.connectTimeout(5, TimeUnit.MINUTES)
				.readTimeout(5, TimeUnit.MINUTES)
				.addInterceptor(Constant_Class.getHttpLoggingInterceptor())
				.build();
		
		Retrofit retrofit = new Retrofit.Builder()
				.baseUrl(Constant_Class.BASE_URL)
				.addConverterFactory(GsonConverterFactory.create())
				.client(client)
				.build();
		return retrofit.create(RetrofitInterface.class);
	}

	private android.app.AlertDialog Alert_Transaction(String message) {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
		builder.setMessage(message)
				.setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		android.app.AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}

	private android.app.AlertDialog Alert_UCCMessage() {
		String message = "Online transaction facility not activated.\nContact us for more info.";
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
		builder.setMessage(message)
				.setCancelable(false)
				.setNegativeButton("Call Now", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
						Contact_us();
					}
				})
				.setPositiveButton("Later", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}
				});
		android.app.AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}

	/**
	 * Places the call directly when CALL_PHONE is granted. Otherwise it explains why and, on OK,
	 * asks for the permission with MY_PERMISSIONS_REQUEST_CALL, whose answer is handled in
	 * onRequestPermissionsResult.
	 */
	private void Contact_us() {
		if (ActivityCompat.checkSelfPermission(getContext(),
				android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
			alertDialog.setMessage("Please grant permission to make a call.");
			alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

					ActivityCompat.requestPermissions(getActivity(),
							new String[]{android.Manifest.permission.CALL_PHONE},
							MY_PERMISSIONS_REQUEST_CALL);
				}
			});
			alertDialog.show();
		} else {
			Intent intent = new Intent(Intent.ACTION_CALL);
			intent.setData(Uri.parse("tel:5550100000"));
			startActivity(intent);
		}
	}

	/**
	 * On a grant, it calls Contact_us again, which now finds the permission and starts the call; a
	 * denial or a cancelled request shows a notice.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_CALL: {

				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:5550100000"));
					Contact_us();
				} else {

					AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
					alertDialog.setMessage("Oops! Permission Denied. ");
					alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialog.show();
				}
				return;
			}

		}
	}

	public android.app.AlertDialog Alert_Scheme() {
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
		builder.setMessage("SIP for particular scheme is not allowed.\nPlease select another scheme.").setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Fragment fragment = new Dashboard();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.main_frame, fragment);
				fragmentTransaction.addToBackStack(null);
				fragmentTransaction.commit();
				ActionBar actionBar = ((MainActivity) getActivity()).getsupportactionbar();
				if(actionBar!=null){
					actionBar.setTitle("Dashboard");
				}
			}
		});
		android.app.AlertDialog alert = builder.create();
		alert.show();
		return alert;
	}

	/**
	 * An inner class, so it reads the gap fields and writes the fragment's start date text,
	 * calendar, date parts and Allowed_sip_date. Each row shows one allowed day, and tapping a row
	 * turns that day into a concrete start date.
	 */
	public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.PINHolder> {

		private Context context;
		/**
		 * Index of the highlighted row; -1 means no row is highlighted.
		 */
		int selected_position = -1;
		SessionManager session;

		private String LOG_TAG = "MyRecyclerViewAdapter";
		private ArrayList<String> mDataset;

		public class PINHolder extends RecyclerView.ViewHolder {

			TextView mTextView;
			RelativeLayout relativeLayout;

			public PINHolder(View v) {
				super(v);

				relativeLayout = v.findViewById(R.id.sip_recycle_relative);
				mTextView = v.findViewById(R.id.date_txt);
				Log.i(LOG_TAG, "Adding Listener");
			}
		}

		/**
		 * Keeps only the data, leaving context and session unset; only the two-argument form
		 * creates the session that a row tap uses.
		 */
		public MyRecyclerViewAdapter(ArrayList<String> myDataset) {
			mDataset = myDataset;
		}

		public MyRecyclerViewAdapter(Context context, ArrayList<String> mDataset) {
			this.mDataset = mDataset;
			this.context = context;
			session = new SessionManager(this.context.getApplicationContext());
		}

		@Override
		public PINHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.sip_recycleview_item, parent, false);

			return new PINHolder(view);
		}

		@Override
		public void onBindViewHolder(PINHolder holder, final int position) {

			holder.mTextView.setText(mDataset.get(position));

			// Only the selected row is drawn in the highlight colours and every other row in the
			// plain ones, so rebinding after notifyDataSetChanged moves the highlight.
			if(position == selected_position){
				holder.relativeLayout.setBackgroundColor(Color.parseColor("#1d3c71"));
				holder.mTextView.setTextColor(Color.parseColor("#FFFFFF"));
			}else{
				holder.relativeLayout.setBackgroundColor(Color.parseColor("#e5e5e5"));
				holder.mTextView.setTextColor(Color.parseColor("#000000"));
			}

			holder.relativeLayout.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("SetTextI18n")
				@Override
				public void onClick(View v) {
					// The chosen day goes into the session and is read back into Allowed_sip_date,
					// so the value used is whatever the session returns.
					selected_position = position;
					String date = mDataset.get(position);
					session.PutAllowedSipDate(date);
					Allowed_sip_date = session.Get_Allowed_sip_date();
					if(!Allowed_sip_date.equals("")) {
						// This local calendar shadows the fragment's calendar; it starts at now
						// and then has its day set to the chosen day. today, calendarMin and
						// calendarMax are now, now plus miniGap days and now plus maxGap days; the
						// last two are used only for the alert text.
						Calendar calendar = Calendar.getInstance();
						Calendar today = Calendar.getInstance();
						Calendar calendarMin = Calendar.getInstance();
						Calendar calendarMax = Calendar.getInstance();
						calendarMin.add(Calendar.DAY_OF_MONTH, miniGap);
						calendarMax.add(Calendar.DAY_OF_MONTH, maxGap);
						year = calendar.get(Calendar.YEAR);
						month = calendar.get(Calendar.MONTH);
						day = calendar.get(Calendar.DAY_OF_MONTH);
						// Each listed day must be a plain integer, or parseInt throws. Calendar is
						// lenient by default, so a day beyond the month's length rolls into the
						// next month: choosing 31 in a 30-day month gives the 1st of the next
						// month.
						int dateFD = Integer.parseInt(Allowed_sip_date);
						calendar.set(Calendar.DAY_OF_MONTH, dateFD);
						// The branch compares the chosen day with today's. An earlier day moves to
						// the same day next month, a later day stays in this month, and the same
						// day means today. With today the 20th, choosing 5 gives next month's 5th
						// and choosing 25 gives this month's 25th. Choosing 20 gives a distance of
						// 0 days, so any positive miniGap sends it to getDate.
						if (dateFD < day) {
							calendar.add(Calendar.MONTH, 1);
							long ts = calendar.getTimeInMillis() - today.getTimeInMillis();
							Long daysDiff = TimeUnit.MILLISECONDS.toDays(ts);
							Log.e("GAP","GAP="+daysDiff+"--Date="+dateFD);
							// getDate moves an out-of-range distance into range and also picks the
							// row to highlight; only this branch tells the user the allowed
							// window.
							if (daysDiff < miniGap || daysDiff > maxGap) {

								HashMap<String, Object> map = getDate(today, calendar, dateFD);
								calendar = (Calendar) map.get("cal");
								selected_position = Integer.parseInt(map.get("pos").toString());
								String date2 = mDataset.get(position);
								session.PutAllowedSipDate(date2);
								Allowed_sip_date = session.Get_Allowed_sip_date();
								Alert_Transaction("Please select start between " + calendarMin.get(Calendar.DAY_OF_MONTH) + "-" + (calendarMin.get(Calendar.MONTH) + 1) + "-" + calendarMin.get(Calendar.YEAR) + " to " + calendarMax.get(Calendar.DAY_OF_MONTH) + "-" + (calendarMax.get(Calendar.MONTH) + 1) + "-" + calendarMax.get(Calendar.YEAR));
							}
							// The resulting start date is formatted as dd/MM/yyyy with zero
							// padding.
							year = calendar.get(Calendar.YEAR);
							day = calendar.get(Calendar.DAY_OF_MONTH);
							month = calendar.get(Calendar.MONTH) + 1;
							String month_str = month + "";
							String day_str = day + "";
							
							if (month < 10) {
								month_str = "0" + month;
							}
							if (day < 10) {
								day_str = "0" + day;
							}
							SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
							try {
								// The fragment's calendar becomes the start plus ministall months,
								// which is then the earliest end date the end picker allows. With
								// ministall 6, the end date can be no earlier than six months
								// after the start.
								Transaction_SIP.this.calendar.setTime(inputFormat.parse(day_str + "/" + month_str + "/" + year));
								Transaction_SIP.this.calendar.add(Calendar.MONTH, ministall);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							// Setting the start text also fires the start-date watchers, which arm
							// the end-date button for this start.
							sip_start_date.setText(day_str + "/" + month_str + "/" + year);
						} else if (dateFD > day) {
							calendar.add(Calendar.MONTH, 0);
							long ts = calendar.getTimeInMillis() - today.getTimeInMillis();
							Long daysDiff = TimeUnit.MILLISECONDS.toDays(ts);
							if (daysDiff < miniGap || daysDiff > maxGap) {
								HashMap<String, Object> map = getDate(today, calendar, dateFD);
								calendar = (Calendar) map.get("cal");
								selected_position = Integer.parseInt(map.get("pos").toString());
								String date2 = mDataset.get(position);
								session.PutAllowedSipDate(date2);
								Allowed_sip_date = session.Get_Allowed_sip_date();
							}
							year = calendar.get(Calendar.YEAR);
							day = calendar.get(Calendar.DAY_OF_MONTH);
							month = calendar.get(Calendar.MONTH) + 1;
							String month_str = month + "";
							String day_str = day + "";
							if (month < 10) {
								month_str = "0" + month;
							}
							if (day < 10) {
								day_str = "0" + day;
							}
							SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
							try {
								Transaction_SIP.this.calendar.setTime(inputFormat.parse(day_str + "/" + month_str + "/" + year));
								Transaction_SIP.this.calendar.add(Calendar.MONTH, ministall);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							sip_start_date.setText(day_str + "/" + month_str + "/" + year);
						} else if (dateFD == day) {
							calendar.add(Calendar.MONTH, 0);
							long ts = calendar.getTimeInMillis() - today.getTimeInMillis();
							Long daysDiff = TimeUnit.MILLISECONDS.toDays(ts);
							if (daysDiff < miniGap || daysDiff > maxGap) {
								HashMap<String, Object> map = getDate(today, calendar, dateFD);
								calendar = (Calendar) map.get("cal");
								selected_position = Integer.parseInt(map.get("pos").toString());
								String date2 = mDataset.get(position);
								session.PutAllowedSipDate(date2);
								Allowed_sip_date = session.Get_Allowed_sip_date();
							}
							year = calendar.get(Calendar.YEAR);
							day = calendar.get(Calendar.DAY_OF_MONTH);
							month = calendar.get(Calendar.MONTH) + 1;
							String month_str = month + "";
							String day_str = day + "";
							if (month < 10) {
								month_str = "0" + month;
							}
							if (day < 10) {
								day_str = "0" + day;
							}
							SimpleDateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
							try {
								Transaction_SIP.this.calendar.setTime(inputFormat.parse(day_str + "/" + month_str + "/" + year));
								Transaction_SIP.this.calendar.add(Calendar.MONTH, ministall);
							} catch (ParseException e) {
								e.printStackTrace();
							}
							sip_start_date.setText(day_str + "/" + month_str + "/" + year);
						}
					}
					// Repaints all rows so the highlight follows selected_position.
					notifyDataSetChanged();
				}
			});
		}

		@Override
		public int getItemCount() {
			return mDataset.size();
		}

		// Moves cal a day at a time until its distance from calendar lies within the allowed SIP gap.
		private HashMap<String, Object> getDate(Calendar calendar,Calendar cal,int date) {
			HashMap<String, Object> map = new HashMap<>();
			long ts = cal.getTimeInMillis() - calendar.getTimeInMillis();
			Long daysDiff = TimeUnit.MILLISECONDS.toDays(ts);
			String dateSelected = "";
			// Walks cal one day at a time, forward while it is too close and backward while it is
			// too far. The distance is recomputed only when cal lands on a day-of-month that is in
			// the allowed list. Unlisted days are stepped over without changing the direction of
			// travel. For example, with today on the 10th, a minimum gap of 15 and the 12th
			// chosen, the distance starts at 2, so cal moves forward until it reaches a listed day
			// at least 15 days out. Once it has stepped forward it never steps back, so when no
			// listed day lies within the gap it stops on the first listed day past it.
			boolean forward = false;
			while (daysDiff < miniGap || (daysDiff > maxGap && !forward)) {
				if(daysDiff < miniGap){
					cal.add(Calendar.DATE,1);
					forward = true;
				}else if(daysDiff > maxGap){
					cal.add(Calendar.DATE,-1);
				}
				dateSelected = String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
				if(mDataset.contains(dateSelected)){
					ts = cal.getTimeInMillis() - calendar.getTimeInMillis();
					daysDiff = TimeUnit.MILLISECONDS.toDays(ts);
				}
			}
			// The distance changes only on listed days, so the walk ends on a listed day and pos
			// is that day's index, which the tap handler highlights. cal is the same calendar that
			// was passed in, now moved.
			map.put("pos",mDataset.indexOf(dateSelected));
			map.put("day",dateSelected);
			map.put("cal",cal);
			return map;
		}
	}

	/**
	 * Filled from the first allowed-days row and 0 until then. ministall is also sent as
	 * MinInstallment, so an order placed without an allowed-day response sends 0.
	 */
	int miniGap = 0, maxGap = 0, ministall = 0;
	/**
	 * Preset scheme and AMC names and codes from the arguments; empty names and 0 codes mean no
	 * preset.
	 */
	String s_name = "", a_name = "";
	int s_code = 0, a_code = 0;

}
