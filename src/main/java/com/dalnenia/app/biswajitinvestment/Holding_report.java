/*
 * A Fragment that shows mutual-fund holdings and their totals for one client or for all clients
 * together. onCreateView reads client ids and names from DatabaseHandler and fills two parallel
 * lists, with an "All Members" entry first whose id joins every id with commas. While
 * Constant_Class.PORTFOLIO_UPDATE reads "UPDATING", a dialog that cannot be cancelled polls that
 * status, and the spinner listener is attached only once it changes. Each spinner selection loads
 * holdings from the database, hands them to HolderAdapter1 as '#'-joined records, sums purchase,
 * current and gain amounts, and stores the formatted totals in Constant_Class.map.
 * GetHoldingReportApi builds the same records and totals from a Retrofit response instead.
 */
package com.dalnenia.app.biswajitinvestment;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Holding_report extends Fragment{
	private  ExpandableListView drawerList;
	/**
	 * Holds -1 while no group has been expanded; the group-expand listener uses it to keep at most
	 * one group open.
	 */
	private int lastExpandedPosition = -1;
	
	List<String> cid;
	List<String> cname;
	/**
	 * '#'-joined records filled by GetHoldingReportApi's response callback; it is cleared before
	 * each fill.
	 */
	ArrayList<String> holdreports = new ArrayList<String>();
	/**
	 * clntid and clntname are parallel lists: index 0 is "All Members" with the comma-joined id,
	 * and index i+1 is the client at index i of cid and cname.
	 */
	ArrayList<String> clntid = new ArrayList<String>();
	ArrayList<String> clntname = new ArrayList<String>();
	/**
	 * Maps each name to its id; for a repeated name the later put replaces the earlier id.
	 */
	LinkedHashMap<String, String> mapData=new LinkedHashMap<String, String>();
	Spinner spinner;
	DatabaseHandler db;
	TextView total_investment;
	TextView total_current_value;
	TextView total_gain;
	String id;
	/**
	 * False for "All Members" and true for a single client; passed to HolderAdapter1 along with
	 * the records.
	 */
	boolean isParticular = false;
	Boolean flag = false;
	Dialog pDialog,dialog;
	TextView textView;
	String back_flag="HoldingReport";
	/**
	 * Replaced with a fresh database result on every spinner selection.
	 */
	List<ArrayOfResponse> list_response=new ArrayList<ArrayOfResponse>();
	RetrofitInterface retrofitInterface;
	String portfolioUpdate;
	int count=0;
	/**
	 * Shared Indian-locale currency formatter with no fraction digits; HALF_DOWN makes 12.5 format
	 * as 12 and 12.6 as 13.
	 */
	NumberFormat numberFormat;
	/**
	 * Created only when polling starts, so onDestroyView can tell from null that there is nothing
	 * to stop.
	 */
	Handler handler;
	/**
	 * Finds the views, sets up the formatter and title, builds the spinner entries, then either
	 * attaches the spinner listener at once or after polling ends, and installs the expand and
	 * back-key listeners.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		db = new DatabaseHandler(getActivity());
		View  rootView = inflater.inflate(R.layout.holding_report, container, false);
		drawerList = rootView.findViewById(R.id.left_drawerhold);
		total_investment=rootView.findViewById(R.id.textView6);
		total_current_value=rootView.findViewById(R.id.textView10);
		total_gain=rootView.findViewById(R.id.textView12);
		textView=rootView.findViewById(R.id.textView26);
		spinner=rootView.findViewById(R.id.spinner2);
		numberFormat=NumberFormat.getCurrencyInstance(new Locale("en","IN"));
		numberFormat.setRoundingMode(RoundingMode.HALF_DOWN);
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(0);
		ActionBar actionBar=((MainActivity)getActivity()).getsupportactionbar();

		if (actionBar != null) {
			actionBar.setTitle("Holding Report");
		}

		cid=new ArrayList<String>();
		cid.clear();
		cname=new ArrayList<String>();
		cname.clear();
		// The empty lists just made are replaced by the database lists; cname must be at least as
		// long as cid and in the same order, because the loop below reads cname by cid's index.
		cid = db.getBasicidString();
		cname = db.getClientName();
		String clientid="";
		// Joins the ids with commas, e.g. "11", "12", "13" gives "11,12,13"; with no clients
		// clientid stays empty.
		for (int i = 0; i < cid.size(); i++) {

			if (clientid != "") {
				clientid =clientid+","+cid.get(i);
			}else {
				clientid=cid.get(i);
			}
		}

		clntid.clear();
		clntname.clear();
		// Adding the combined entry first makes position 0 "All Members", which is the spinner's
		// first selection.
		clntid.add(clientid);
		clntname.add("All Members");
		for (int i = 0; i < cid.size(); i++) {
			clntid.add(cid.get(i));
			clntname.add(cname.get(i));
		}
		portfolioUpdate= Constant_Class.PORTFOLIO_UPDATE;
		// Only this branch creates the handler and dialog that onDestroyView later stops and
		// dismisses.
		if (portfolioUpdate.equals("UPDATING"))
		{
			dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // before setting content
			dialog.setContentView(R.layout.progress_bar_dialog);
			dialog.setCancelable(false);
			dialog.show();
			handler = new Handler();
			count=0;
			// Checks the shared status again every 5 seconds; the dialog cannot be cancelled, so
			// the screen stays blocked until the status changes or its view is destroyed.
			handler.postDelayed(new Runnable() {
				public void run() {
					// Poll every 5000ms until the portfolio update has finished
					count++;
					Log.e("Count", "" + count);
					portfolioUpdate= Constant_Class.PORTFOLIO_UPDATE;
					if (portfolioUpdate.equals("UPDATING"))
					{
						handler.postDelayed(this, 5000);
					}else
					{
						dialog.dismiss();
						// Attached only after the update ends, so no holdings are read from the
						// database while the status is still "UPDATING".
						setSpinnerListener();
					}
				}
			}, 5000);
		}else {
			setSpinnerListener();

		}
		drawerList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				if(lastExpandedPosition != -1
						&& groupPosition != lastExpandedPosition){
					drawerList.collapseGroup(lastExpandedPosition);
				}
				lastExpandedPosition = groupPosition;
			}
		});


		// The root view must be focusable and focused to receive key events, or the back handler
		// below would never run.
		rootView.setFocusableInTouchMode(true);
		rootView.requestFocus();
		rootView.setOnKeyListener( new View.OnKeyListener() {
			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event )
			{
				// Acting only on ACTION_UP handles each press once instead of on both down and up.
				if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
				{
					getFragmentManager().beginTransaction().replace(R.id.main_frame, new Report()).commit();
					ActionBar actionBar=((MainActivity)getActivity()).getsupportactionbar();
					if (actionBar != null) {
						actionBar.setTitle("Reports");
					}
					return true;
				}
				return false;
			}
		} );

		return rootView;
	}

	/**
	 * The listener is set before the adapter so that the spinner's initial selection of position 0
	 * ("All Members") reaches it and loads the first totals.
	 */
	private void setSpinnerListener() {
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
				String strName = spinner.getSelectedItem().toString();
				// The id is taken by position, so two clients with the same name keep their own ids.
				id=clntid.get(position);
				list_response.clear();
				// "All Members" calls the no-argument query, while a single client passes its own
				// id.
				if (strName.equalsIgnoreCase("All Members")){
					list_response=db.getHoldingByClient();
					isParticular = false;
					setHoldingAdapter();
				} else {
					list_response=db.getHoldingByClient(id);
					isParticular = true;
					setHoldingAdapter();
				}
				flag = true;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		String[] spinnerArray = new String[clntid.size()];
		for (int i = 0; i < clntid.size(); i++) {
			mapData.put(clntname.get(i), clntid.get(i));
			spinnerArray[i] = clntname.get(i);
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, spinnerArray);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		spinner.setAdapter(adapter);

	}

	/**
	 * Shows a transparent dialog that cannot be cancelled and enqueues a holdings request built
	 * with the selected id; Retrofit delivers both callbacks on the main thread, and each one
	 * dismisses the dialog.
	 */
	private void GetHoldingReportApi() {
		pDialog = new Dialog(getActivity());
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // before setting content
		pDialog.setContentView(R.layout.progress_bar);
		pDialog.setCancelable(false);
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pDialog.show();
		retrofitInterface= Constant_Class.getRetrofitInterface_Header_HoldingReport(id);
		retrofitInterface.GetHoldingReport()
				.enqueue(new Callback<AssetsPojo>() {
					@Override
					public void onResponse(Call<AssetsPojo> call, Response<AssetsPojo> response) {
						holdreports.clear();
						try {

							double investment_value=0;
							double current_value=0;
							double gain_value=0;
							// Only the first element's message decides whether records exist; an
							// empty array throws here and is handled by the catch below.
							String message = response.body().getArrayOfResponse().get(0).getMessage();
							if (message.contains("Record Exists")) {
								String SchemeName, FolioNo, GainLoss, PurchAmount, CurrentValue, MutualFund, PurchPrice, NAV, Dayschg,
										Dividend, DividendPaid, AbsReturn, XIRR, ClientName, ClientBasicInfoId, Amc, AmcCode, SchemeCode;
								for (int i = 0; i < response.body().getArrayOfResponse().size(); i++) {

									SchemeName = response.body().getArrayOfResponse().get(i).getSchemeName();
									FolioNo = response.body().getArrayOfResponse().get(i).getFolioNo();
									String PUnits = response.body().getArrayOfResponse().get(i).getPurchaseUnits();
									GainLoss = response.body().getArrayOfResponse().get(i).getNotinalGainLoss();
									PurchAmount = response.body().getArrayOfResponse().get(i).getPurchaseAmount();
									CurrentValue = response.body().getArrayOfResponse().get(i).getCurrentAmount();
									MutualFund = response.body().getArrayOfResponse().get(i).getMutualFundType();
									PurchPrice = response.body().getArrayOfResponse().get(i).getPurPrice();
									NAV = response.body().getArrayOfResponse().get(i).getNAV();
									Dayschg = response.body().getArrayOfResponse().get(i).getDays();
									Dividend = response.body().getArrayOfResponse().get(i).getDividend();
									DividendPaid = response.body().getArrayOfResponse().get(i).getDividendPaid();
									AbsReturn = response.body().getArrayOfResponse().get(i).getAbsReturn();
									XIRR = response.body().getArrayOfResponse().get(i).getCAGR();
									ClientName = response.body().getArrayOfResponse().get(i).getName();
									ClientBasicInfoId = response.body().getArrayOfResponse().get(i).getClientBasicInfoId();
									Amc = response.body().getArrayOfResponse().get(i).getAMC();
									AmcCode = response.body().getArrayOfResponse().get(i).getAmcCode();
									SchemeCode = response.body().getArrayOfResponse().get(i).getSchemeCode();

									// '#'-separated record: index 3 = gain/loss, 4 = purchase amount, 5 = current amount
									holdreports.add(SchemeName +"#"+ FolioNo +"#"+ PUnits +"#"+ GainLoss +"#"+ PurchAmount +"#"+ CurrentValue +"#"+
											MutualFund+"#"+ PurchPrice +"#"+ NAV +"#"+ Dayschg +"#"+ Dividend +"#"+ DividendPaid +"#"+ AbsReturn +"#"+ XIRR +"#"+
											ClientName +"#"+ ClientBasicInfoId+"#"+ Amc+"#"+ AmcCode+"#"+ SchemeCode);

								}


								if (holdreports != null) {
									textView.setText("");
									drawerList.setVisibility(View.VISIBLE);
									if(getActivity() != null) {
										drawerList.setAdapter(new HolderAdapter1(getActivity(), holdreports, isParticular,back_flag));
									}

									// Each record adds field 4 to investment, 5 to current and 3
									// to gain, e.g. "…#-50#1000#950#…" adds 1000, 950 and -50.
									for (int i = 0; i < holdreports.size(); i++) {

										String Temp ="";
										String[] temp1 = holdreports.get(i).split("#");
										Temp = temp1[4];
										investment_value = investment_value + Double.parseDouble(Temp);
										Temp = temp1[5];
										current_value = current_value + Double.parseDouble(Temp);
										Temp = temp1[3];
										gain_value = gain_value + Double.parseDouble(Temp);

									}
									int color = Color.parseColor("#FFFFFF");
									total_investment.setText(numberFormat.format(investment_value).toString());
									total_investment.setTextColor(color);
									total_current_value.setText(numberFormat.format(current_value).toString());
									total_current_value.setTextColor(color);

									if (gain_value < 0) {
										total_gain.setText(numberFormat.format(gain_value).toString());
										total_gain.setTextColor(color);
									} else {
										total_gain.setText(numberFormat.format(gain_value).toString());
										color = Color.parseColor("#FFFFFF");
										total_gain.setTextColor(color);
									}
								}
							}
							else {

								// The totals are still zero here, so all three fields show a
								// formatted zero.
								NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("en", "IN"));
								numberFormat.setRoundingMode(RoundingMode.HALF_DOWN);
								numberFormat.setMinimumFractionDigits(0);
								numberFormat.setMaximumFractionDigits(0);

								int color = Color.parseColor("#FFFFFF");
								textView.setText("No Data Found");

								drawerList.setVisibility(View.INVISIBLE);
								total_investment.setText(numberFormat.format(investment_value).toString());
								total_investment.setTextColor(color);
								total_current_value.setText(numberFormat.format(current_value).toString());
								total_current_value.setTextColor(color);
								total_gain.setText(numberFormat.format(gain_value).toString());
								total_gain.setTextColor(color);
							}
							pDialog.dismiss();
							// The shared map is written even when there is no data, so readers
							// then get formatted zeros.
							Constant_Class.map.put("investmentvalue", numberFormat.format(investment_value));
							Constant_Class.map.put("currentvalue", numberFormat.format(current_value));
							Constant_Class.map.put("gain", numberFormat.format(gain_value));
						} catch (Exception e) {
							// Any parse or index error ends up here, dismissing the dialog before
							// the generic error is shown.
							pDialog.dismiss();
							e.printStackTrace();
							Constant_Class.Something_wrong(getActivity());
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
	 * Runs synchronously on the main thread, so the dialog is shown and dismissed within this one
	 * call.
	 */
	private void setHoldingAdapter() {
		pDialog = new Dialog(getActivity());
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // before setting content
		pDialog.setContentView(R.layout.progress_bar);
		pDialog.setCancelable(false);
		pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pDialog.show();

		double investment_value = 0;
		double current_value = 0;
		double gain_value = 0;
		// A null or empty list takes the "No Data Found" branch with zero totals.
		if (list_response != null && !list_response.isEmpty()) {
			textView.setText("");
			drawerList.setVisibility(View.VISIBLE);
			if (getActivity() != null) {
				drawerList.setAdapter(new HolderAdapter1(getActivity(), records(list_response), isParticular, back_flag));
			}
			for (int i = 0; i < list_response.size(); i++) {
				double p = 0;
				double C = 0;
				double Net = 0;
				ArrayOfResponse objArrayOfResponse=list_response.get(i);
				// A field that is not a number makes parseDouble throw, and nothing in this method
				// catches it.
				p = Double.parseDouble(objArrayOfResponse.getPurchaseAmount());
				investment_value = investment_value + p;

				C = Double.parseDouble(objArrayOfResponse.getCurrentAmount());
				current_value = current_value + C;

				Net = Double.parseDouble(objArrayOfResponse.getNotinalGainLoss());
				gain_value = gain_value + Net;

			}

			NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
			numberFormat.setRoundingMode(RoundingMode.HALF_DOWN);
			numberFormat.setMinimumFractionDigits(0);
			numberFormat.setMaximumFractionDigits(0);

			int color = Color.parseColor("#FFFFFF");
			total_investment.setText(numberFormat.format(investment_value).toString());
			total_investment.setTextColor(color);
			total_current_value.setText(numberFormat.format(current_value).toString());
			total_current_value.setTextColor(color);

			if (gain_value < 0) {
				total_gain.setText(numberFormat.format(gain_value).toString());
				total_gain.setTextColor(color);
			} else {
				total_gain.setText(numberFormat.format(gain_value).toString());
				color = Color.parseColor("#FFFFFF");
				total_gain.setTextColor(color);
			}

		} else {

			NumberFormat numberFormat = NumberFormat.getCurrencyInstance(new Locale("en", "in"));
			numberFormat.setRoundingMode(RoundingMode.HALF_DOWN);
			numberFormat.setMinimumFractionDigits(0);
			numberFormat.setMaximumFractionDigits(0);

			int color = Color.parseColor("#FFFFFF");
			textView.setText("No Data Found");

			drawerList.setVisibility(View.INVISIBLE);
			total_investment.setText(numberFormat.format(investment_value).toString());
			total_investment.setTextColor(color);
			total_current_value.setText(numberFormat.format(current_value).toString());
			total_current_value.setTextColor(color);
			total_gain.setText(numberFormat.format(gain_value).toString());
			total_gain.setTextColor(color);
		}
		pDialog.dismiss();
		// These use the numberFormat field, because the locals above are scoped to their branches.
		Constant_Class.map.put("investmentvalue", numberFormat.format(investment_value));
		Constant_Class.map.put("currentvalue", numberFormat.format(current_value));
		Constant_Class.map.put("gain", numberFormat.format(gain_value));

	}

	/** The rows as HolderAdapter1's records: their fields joined with '#' in GetHoldingReportApi's order. */
	private static ArrayList<String> records(List<ArrayOfResponse> rows) {
		ArrayList<String> records = new ArrayList<String>();
		for (ArrayOfResponse r : rows) {
			// The field order must match GetHoldingReportApi's, since HolderAdapter1 and the
			// totals read fields 3, 4 and 5 by position; a null getter value joins as "null".
			records.add(TextUtils.join("#", new String[]{r.getSchemeName(), r.getFolioNo(), r.getPurchaseUnits(),
					r.getNotinalGainLoss(), r.getPurchaseAmount(), r.getCurrentAmount(), r.getMutualFundType(), r.getPurPrice(),
					r.getNAV(), r.getDays(), r.getDividend(), r.getDividendPaid(), r.getAbsReturn(), r.getCAGR(), r.getName(),
					r.getClientBasicInfoId(), r.getAMC(), r.getAmcCode(), r.getSchemeCode()}));
		}
		return records;
	}

	/** Stops the polling and closes its dialog when the view goes (rotated or closed); a new view polls again. */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// A non-null handler means the polling branch ran, and that branch also created the dialog
		// dismissed here.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			dialog.dismiss();
		}
	}

	/** MainActivity hands the answer to a row's Call Us permission request here; the list's adapter asked for it. */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		((HolderAdapter1) drawerList.getExpandableListAdapter()).onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
