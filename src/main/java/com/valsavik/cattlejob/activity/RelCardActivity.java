/*
 * Binds a bank card to the user id stored in preferences. The user picks a bank from a popup list
 * and a province and city through two picker activities, then types a card number, a phone number
 * and a verification code. Province and city come back through onActivityResult, told apart by
 * request codes 101 and 102, and the city picker opens only after a province is chosen because it
 * receives that province's name. Both network calls post parameters signed by
 * ParamUtil.getSigAndParam through xUtils HttpUtils and treat a JSON "code" of "0" as success.
 */
package com.valsavik.cattlejob.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.adapter.NormalAdapter;
import com.valsavik.cattlejob.entity.WorktypesE;
import com.valsavik.cattlejob.entity.WorktypesE.WorktypesItem;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;
import com.valsavik.cattlejob.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RelCardActivity extends Activity {
	
	/**
	 * The bank, province and city values the submit step sends are read back from these labels, so
	 * a label's text is the only record of what was picked.
	 */
	private TextView tvchoicebank,tvyanzhen,tvqrbd,tvProvince,tvCity,	tvcard,tvphone,tvcode;
	private EditText etcard,etphone,etcode;
	private View xux1,xux2,xux3,xux4,xux5;
	private ListView normal;
	/**
	 * Backing list for the bank popup's adapter, filled once at the end of onCreate; a tapped
	 * row's position indexes straight into it.
	 */
	private List<WorktypesItem> sortitemList = new ArrayList<WorktypesItem>();
	/**
	 * Request codes for startActivityForResult; onActivityResult compares against these two values
	 * to decide which label the returned extra belongs in.
	 */
	private int to_province = 101;
	private int to_city = 102;
	private SharedPreferencesUtil spf;
	/**
	 * Holder whose data list is set to the hard-coded banks; its entries are then copied into
	 * sortitemList.
	 */
	private WorktypesE sortlist = new WorktypesE();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rel_card);
		spf= new SharedPreferencesUtil(this);
		xux1 = findViewById(R.id.xux1);
		xux2 = findViewById(R.id.xux2);
		xux3 = findViewById(R.id.xux3);
		xux4 = findViewById(R.id.xux4);
		xux5 = findViewById(R.id.xux5);
		xux1.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		xux2.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		xux3.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		xux4.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		xux5.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		tvProvince = (TextView) findViewById(R.id.tv_activity_rel_card_province);
		
		tvchoicebank = (TextView) findViewById(R.id.choicebank);
		tvyanzhen = (TextView) findViewById(R.id.tvyanzhen);
		tvqrbd = (TextView) findViewById(R.id.tvqdbd);
		etcard = (EditText) findViewById(R.id.etcard);
		etphone = (EditText) findViewById(R.id.etphone);
		etcode = (EditText) findViewById(R.id.etcode);
		
		tvyanzhen.setOnClickListener(mClickListener);
		tvqrbd.setOnClickListener(mClickListener);
		tvchoicebank.setOnClickListener(mClickListener);
		tvProvince.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent(RelCardActivity.this,ProvinceActivity.class);
				startActivityForResult(mIntent, to_province);
			}

	
		});
		tvCity = (TextView) findViewById(R.id.tv_activity_rel_card_city);
		tvCity.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The city picker needs a province name as its "province" extra, so while the
				// province label still shows its placeholder text a toast is shown instead of
				// opening it.
				if("请选择省份".equals(tvProvince.getText().toString())){
					Toast.makeText(RelCardActivity.this, "请先选择省份！", Toast.LENGTH_SHORT).show();
				}else{
					Intent mIntent = new Intent(RelCardActivity.this,CityActivity.class);
					mIntent.putExtra("province", tvProvince.getText().toString());
					startActivityForResult(mIntent, to_city);
				}
			}

	
		});
		findViewById(R.id.backRelCard).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Builds the fixed list of five banks shown in the popup. Only the first three get a
		// worktypeid, and the selection handler reads only typename.
		List<WorktypesItem> listsort = new ArrayList<WorktypesItem>();
		WorktypesItem sort1 = new WorktypesItem();
		WorktypesItem sort2 = new WorktypesItem();
		WorktypesItem sort3 = new WorktypesItem();
		WorktypesItem sort4 = new WorktypesItem();
		WorktypesItem sort5 = new WorktypesItem();
		sort1.typename = "中国银行";
		sort1.worktypeid = "0";

		sort2.typename = "工商银行";
		sort2.worktypeid = "1";

		sort3.typename = "交通银行";
		sort3.worktypeid ="2";
	
		sort4.typename = "农业银行";

		sort5.typename = "建设银行";
		
	
		listsort.add(sort1);
		listsort.add(sort2);
		listsort.add(sort3);
		listsort.add(sort4);
		listsort.add(sort5);
	
		sortlist.data = listsort;
		// Copies the entries into the field list, so later popups show these five banks in this
		// order.
		sortitemList.addAll(sortlist.data);
		
		
		
	}
	
	
	/**
	 * Inflates a full-screen, focusable popup, drops it below the bank label and fills its list
	 * from sortitemList with NormalAdapter. A new popup and adapter are made on every call, and
	 * normal is re-pointed to the newest list view.
	 */
	public void showPopupWindowsort(Context mContext, int mId) {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vPopupWindow = inflater.inflate(R.layout.normalpopu, null, false);
		final PopupWindow pw = new PopupWindow(vPopupWindow, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);

		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.update();

		// A background drawable is set alongside setOutsideTouchable so touches outside the
		// content can close the popup.
		pw.setBackgroundDrawable(new BitmapDrawable());

		pw.showAsDropDown(findViewById(R.id.choicebank), 0, 0);

		normal = (ListView) vPopupWindow.findViewById(R.id.normallist);
		NormalAdapter norAdapter = new NormalAdapter(getApplicationContext(), sortitemList);
		normal.setAdapter(norAdapter);
		
		normal.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// The chosen bank name is stored under "bank" in preferences and also written to
				// the label, which is where querenbangding reads it from.
				spf.putString("bank", sortitemList.get(position).typename);
				tvchoicebank.setText(sortitemList.get(position).typename);
				pw.dismiss();
				
				
			}
		});
	}
	@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Results other than RESULT_OK, such as a cancelled picker, leave both labels
			// unchanged.
			if(requestCode == to_province && resultCode == RESULT_OK){
				tvProvince.setText(data.getStringExtra("province"));
			}else if(requestCode == to_city && resultCode == RESULT_OK){
				tvCity.setText(data.getStringExtra("city"));
			}
		}

	/**
	 * One listener serves the bank label, the code button and the confirm button, dispatching on
	 * the clicked view's id.
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.choicebank:
			
				showPopupWindowsort(RelCardActivity.this,R.id.choicebank);
				break;
			case R.id.tvyanzhen:
				
				getCode();
				break;
			case R.id.tvqdbd:
				
				querenbangding();
				break;
			
			}
		}

	};
	// 验证码获取方法
	public void getCode() {

		// If the trimmed phone number is blank, only a toast is shown and no request is sent;
		// otherwise the phone goes out as "user_phone".
		Map<String, String> map = new HashMap<String, String>();
		
		 if(StringUtils.isBlank(etphone.getText().toString().trim())){
			 Toast.makeText(getApplicationContext(), "手机号不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			 map.put("user_phone",etphone.getText().toString().trim());
		
		
		HttpUtils http = new HttpUtils();

		// The reply is handled asynchronously; a transport failure shows the failure toast, and a
		// reply is parsed as JSON and judged by its "code" field.
		http.send(HttpMethod.POST, RequestUrl.url + RequestInterface.URL_VALID, ParamUtil.getSigAndParam(map), new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				System.out.println("failure");
				Toast.makeText(getApplicationContext(), "验证码获取失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				System.out.println(arg0.result);
				JSONObject object;
				try {
					object = new JSONObject(arg0.result);
					// Any code other than "0" shows the already-registered message, whatever the
					// server's reason. Unparsable replies are only logged.
					if(object.getString("code").equals("0")){
						Toast.makeText(getApplicationContext(), "验证码获取成功！", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getApplicationContext(), "该手机号已注册,请登录！", Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
		}
	}

	/**
	 * Sends the binding request only when all six inputs are non-blank: phone, bank label, card,
	 * province label, city label and code. Phone, card and code are trimmed before sending; the
	 * three labels are sent as displayed.
	 */
	public void querenbangding(){
		Map<String,String> map = new HashMap<String,String>();
		
		if(StringUtils.isBlank(etphone.getText().toString().trim())||StringUtils.isBlank(tvchoicebank.getText().toString())
				||StringUtils.isBlank(etcard.getText().toString())||StringUtils.isBlank(tvProvince.getText().toString())
				||StringUtils.isBlank(tvCity.getText().toString())||StringUtils.isBlank(etcode.getText().toString())){
			Toast.makeText(getApplicationContext(), "信息不能为空！", Toast.LENGTH_SHORT).show();
		}else{
			// The user id comes from preferences, defaulting to an empty string when none is
			// stored.
			map.put("user_id",spf.getString("user_id",""));
			map.put("phone",etphone.getText().toString().trim());
			System.out.println("0000000000000000000000000");
			map.put("card",etcard.getText().toString().trim());
			map.put("code",etcode.getText().toString().trim());
			map.put("bank",tvchoicebank.getText().toString());
			map.put("province",tvProvince.getText().toString());
			map.put("city",tvCity.getText().toString());
			
			HttpUtils http = new HttpUtils();

			http.send(HttpMethod.POST, RequestUrl.url + RequestInterface.URL_Bank, ParamUtil.getSigAndParam(map), new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					System.out.println("failure");
					Toast.makeText(getApplicationContext(), "绑定失败！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					System.out.println(arg0.result);
					JSONObject object;
					try {
						object = new JSONObject(arg0.result);
						// On code "0" the trimmed card number is saved as "user_card" and the
						// screen closes; any other code keeps the form open with a failure toast.
						if(object.getString("code").equals("0")){
							Toast.makeText(getApplicationContext(), "绑定成功！", Toast.LENGTH_SHORT).show();
						spf.putString("user_card", etcard.getText().toString().trim());
						finish();
						}else{
							Toast.makeText(getApplicationContext(), "绑定失败！", Toast.LENGTH_SHORT).show();
							
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
		}
	
		
		
	}
	
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.rel_card, menu);
		return true;
	}

}
