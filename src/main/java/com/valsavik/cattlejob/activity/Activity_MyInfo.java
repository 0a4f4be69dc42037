/*
 * Main "my info" screen that shows either a signed-out state or the stored profile, depending on
 * the "unlogin" flag that Activity_Login clears on success. onCreate wires the navigation tiles,
 * some of which require sign-in. onResume redraws the header each time the screen returns, loads
 * the avatar with Volley and calls Content() to fetch the user's customer-service and on-site
 * teacher contacts. Content() fills the person field that the two dial handlers read when tapped,
 * so those rows have data only after a successful response.
 */
package com.valsavik.cattlejob.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.valsavik.cattlejob.app.CattleJobApplication;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valsavik.cattlejob.R;
import com.valsavik.cattlejob.app.BaseActivity;
import com.valsavik.cattlejob.entity.KefulaoshiE;
import com.valsavik.cattlejob.util.GsonTools;
import com.valsavik.cattlejob.util.ImageLoadUtil;
import com.valsavik.cattlejob.util.ParamUtil;
import com.valsavik.cattlejob.util.RequestInterface;
import com.valsavik.cattlejob.util.RequestUrl;
import com.valsavik.cattlejob.util.SharedPreferencesUtil;
import com.valsavik.cattlejob.weight.CircularImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的信息界面
 * 主界面
 */
public class Activity_MyInfo extends BaseActivity{

	/**
	 * In onResume, tv_jf is filled with the stored phone number and tv_jj with the stored bonus
	 * amount.
	 */
	private TextView tv_name,tv_jf,tv_kf,tv_ls,tv_jj;
	private SharedPreferencesUtil spf;
	private ImageLoadUtil imgUtil;
	private CircularImageView im_tx;
	/**
	 * Contact data from the last successful Content() response; null until then.
	 */
	private KefulaoshiE person;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myinfo);
		spf=new SharedPreferencesUtil(this);

		imgUtil =new ImageLoadUtil(this);
		im_tx = (CircularImageView) findViewById(R.id.headimg);
		tv_name = (TextView) findViewById(R.id.zhuce);
		tv_jf = (TextView) findViewById(R.id.jfinfo);
		tv_jj = (TextView) findViewById(R.id.jjinfo);
		final View rewardTile=findViewById(R.id.btnperinfo1);
		final View wagesTile=findViewById(R.id.btnperinfo2);
		final View walletTile=findViewById(R.id.MyWalletClick);
		final View mallTile=findViewById(R.id.btnperinfo4);
		// Drawable alpha runs from 0 to 255, so 150 leaves each tile background about 59% opaque
		// (150 / 255 ≈ 0.59).
		rewardTile.getBackground().setAlpha(150);
		wagesTile.getBackground().setAlpha(150);
		walletTile.getBackground().setAlpha(150);
		mallTile.getBackground().setAlpha(150);
		tv_kf =(TextView)findViewById(R.id.mykf);//我的客服
		tv_ls =(TextView)findViewById(R.id.myls);//我的驻厂老师
		tv_kf.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// person is set only by Content(), so this action needs a completed contact
				// request; ACTION_DIAL only fills the dialer, and the user still has to place the
				// call.
				Intent intent=new Intent(Intent.ACTION_DIAL ,Uri.parse("tel:"+person.data.agent_phone));
				startActivity(intent);
			}
		});
		tv_ls.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(Intent.ACTION_DIAL ,Uri.parse("tel:"+person.data.teac_phone));
				startActivity(intent);
			}
		});
		findViewById(R.id.collist).setOnClickListener(new OnClickListener() {/*我的收藏*/

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Activity_MyInfo.this,CollectionListActivity.class));
			}
		});
		findViewById(R.id.SetLine).setOnClickListener(new OnClickListener() {/*设置*/
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Activity_MyInfo.this,SettingsActivity.class));
			}
		});

		findViewById(R.id.headimg).setOnClickListener(new OnClickListener() {/*个人信息*/
			
			@Override
			public void onClick(View arg0) {
				// Profile and rating history are gated by "unlogin", which defaults to true so a
				// missing key counts as signed out; the reward tile below opens the login screen
				// instead of showing a toast.
				if(spf.getBoolean("unlogin", true)){
					Toast.makeText(Activity_MyInfo.this, "请先登录", Toast.LENGTH_SHORT).show();
				}else{
					startActivity(new Intent(Activity_MyInfo.this,PersonalInfoActivity.class));
				}
			}
		});
		findViewById(R.id.ratee).setOnClickListener(new OnClickListener() {/*评分历史*/
			
			@Override
			public void onClick(View arg0) {

				if(spf.getBoolean("unlogin", true)){
					Toast.makeText(Activity_MyInfo.this, "请先登录", Toast.LENGTH_SHORT).show();
				}else{
					startActivity(new Intent(Activity_MyInfo.this,RateHistoryActivity.class));}
			}
		});
		findViewById(R.id.MyWalletClick).setOnClickListener(new OnClickListener() {/*我的钱包*/
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Activity_MyInfo.this,MyWalletActivity.class));
			}
		});
		findViewById(R.id.jfmall).setOnClickListener(new OnClickListener() {/*积分商城*/
			
			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Activity_MyInfo.this,JfMallActivity.class));
			}
		});
		
		
		// The name view doubles as the login link and opens login whether or not a user is signed
		// in.
		findViewById(R.id.zhuce).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				startActivity(new Intent(Activity_MyInfo.this,Activity_Login.class));
			}
		});
		
		findViewById(R.id.myreward).setOnClickListener(new OnClickListener() {/*我的奖励*/
			
			@Override
			public void onClick(View arg0) {
				if(spf.getBoolean("unlogin", true)){
					startActivity(new Intent().setClass(Activity_MyInfo.this, Activity_Login.class));
				}else{
					startActivity(new Intent(Activity_MyInfo.this,MyrewardActivity.class));
				}
			}
		});
		
		findViewById(R.id.wagese).setOnClickListener(new OnClickListener() {/*我的工资*/
			
			@Override
			public void onClick(View arg0) {
				
				startActivity(new Intent(Activity_MyInfo.this,WagesActivity.class));
			}
		});
	}
	
	@Override
	public void onResume() {
		/*
		 * 如果已登录时会显示出登录过的姓名用户积分用户头像
		 * 否则显示 点击登录 并切头像变为 默认头像 ，用户积分则不会显示 
		 */
		
		System.out.println(spf.getString("imgurl", ""));
		// This runs on every return to the screen, so a login finished elsewhere shows up here
		// without recreating the activity.
		if(spf.getBoolean("unlogin", true)){
			tv_name.setText("点击登录");
			tv_jf.setVisibility(View.GONE);
			tv_jj.setVisibility(View.GONE);
			im_tx.setImageResource(R.drawable.default_photo);
			findViewById(R.id.mykf).setVisibility(View.GONE);
			findViewById(R.id.myls).setVisibility(View.GONE);
		}else{
			RequestQueue mQueue = CattleJobApplication.getRequestQueue(this); 
			// Passing 0 for max width and height asks Volley for the image at its decoded size,
			// RGB_565 uses two bytes per pixel instead of four, and a load error falls back to a
			// bundled drawable.
			ImageRequest imageRequest = new ImageRequest( 
				spf.getString("imgurl", ""),
				    new Response.Listener<Bitmap>() { 
				        @Override 
				        public void onResponse(Bitmap response) { 
				        	
				            im_tx.setImageBitmap(response); 
				        } 
				    }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() { 
				        @Override 
				        public void onErrorResponse(VolleyError error) { 
				        	im_tx.setImageResource(R.drawable.example);
				        } 
				    });
			mQueue.add(imageRequest);
			// Content() is asynchronous, so the contact rows update after the text below has
			// already been set.
			Content();
			tv_jf.setVisibility(View.VISIBLE);
			tv_jj.setVisibility(View.VISIBLE);
			tv_jj.setText("奖金:  "+spf.getString("money", ""));
			tv_jf.setText(spf.getString("phone", ""));
			tv_name.setText(spf.getString("username", ""));
	
		}
		super.onResume();
		MobclickAgent.onResume(this);   // 统计时长
	}
	//我的客服和驻厂老师
	public void Content(){
		Map<String, String> map = new HashMap<String, String>();
		// The request is keyed by the stored user_id, with "" as the default when the key is
		// absent.
		map.put("user_id", spf.getString("user_id", ""));
		HttpUtils http = new HttpUtils();
		// 发送http请求
		http.send(HttpRequest.HttpMethod.POST,RequestUrl.url+RequestInterface.URL_Content,ParamUtil.getSigAndParam(map), new RequestCallBack<String>() {
					// Failures are ignored, which leaves the contact rows and person as they were.
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> response) {
						
						try {
							JSONObject json=new JSONObject(response.result);
							String result = json.getString("code");
							
							System.out.println(response.result);
							if (result.equals("0")) {
								person=GsonTools.changeGsonToBean(response.result, KefulaoshiE.class);
								// Each contact row is shown only when its phone is non-empty; for
								// example, an empty agent_phone hides the customer-service row
								// while a filled teac_phone still shows the teacher row with its
								// name.
								if(person.data.agent_phone.equals("")){
									findViewById(R.id.mykf).setVisibility(View.GONE);
								}else{
									findViewById(R.id.mykf).setVisibility(View.VISIBLE);
									tv_kf.setText("我的客服："+person.data.agent_name);
								}							    		
								if(person.data.teac_phone.equals("")){
									findViewById(R.id.myls).setVisibility(View.GONE);
								}else{
									findViewById(R.id.myls).setVisibility(View.VISIBLE);
									tv_ls.setText("驻厂老师："+person.data.teac_name);
								}					    		
							}else if(result.equals("1")){
								
							}
						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(),"服务器数据错误",Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
				
						System.out.println(response.result);
					}
				});
	}
}
