/*
 * Runs the vehicle authentication screen. On start it loads the user's stored plate, brand, model
 * and auth status from /api/me/vehicle/auth and shows them. The user can then edit the plate
 * region and number, pick a brand and then a model from two right-side drawers, and optionally
 * attach a driving-licence photo with VIN and engine number. authDataBean holds the state these
 * steps share: each fetch replaces it, and the brand, model and upload callbacks change it.
 * Submitting checks the plate, uploads any newly chosen photo on the licence path, and refetches
 * on success so the screen shows the new status.
 */
package com.elnevik.xqc.main.tabMine._carAuth.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.BaseAc;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.base.ResUtilDescBean;
import com.elnevik.xqc.main.tabMine._carAuth.adapter.CarAuthProvinceAdapter;
import com.elnevik.xqc.main.tabMine._carAuth.adapter.CarBrandAdapter;
import com.elnevik.xqc.main.tabMine._carAuth.adapter.CarModelAdapter;
import com.elnevik.xqc.main.tabMine._carAuth.bean.ResCarAuthBean;
import com.elnevik.xqc.main.tabMine._carAuth.view_holder.DialogForSelectImg;
import com.elnevik.xqc.main.tabMine._carAuth.view_holder.ViewCarAuthData;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.thirdCore.ali.OnUploadListener;
import com.elnevik.xqc.util.thirdCore.ali.OssMananger;
import com.elnevik.xqc.util.thirdCore.andPermission.PermissionUtil;
import com.elnevik.xqc.util.toolsMethod.LogUtil;
import com.elnevik.xqc.util.toolsMethod.PictureUtils;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;
import com.elnevik.xqc.util.view.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 车辆认证
* */
@EActivity(R.layout.ac_car_auth)
public class CarAuthAc extends BaseAc {

	//未认证
	public static final int STATE_AUTH_NO = 0;
	//认证中
	public static final int STATE_AUTHING = 1;
	//认证通过
	public static final int STATE_AUTHED = 2;
	//认证拒绝
	public static final int STATE_AUTH_REFUSE = 3;

	/**
	 * Request codes tell onActivityResult which launched screen returned: the album pick, the
	 * camera, or the plate editor under REQ_CAR_NUM.
	 */
	private static final int REQUEST_CODE_PICK_IMAGE = 222;
	/**
	 * REQ_CAMERA is the request code for the camera capture result.
	 */
	private static final int REQ_CAMERA = 333;

	/**
	 * Both drawers are locked closed in init, so only code opens them: dl_right shows the province
	 * or brand list in lv_first, and dl_right_sub shows the model list in lv_sec.
	 */
	@ViewById
	protected DrawerLayout dl_right,dl_right_sub;
	@ViewById
	protected ListView lv_first,lv_sec;
	@ViewById
	protected TextView tv_car_card_address,tv_car_card_num,tv_center,tv_auth_desc,tv_car_mode;
	@ViewById
	protected ImageView iv_left,iv_auth_state;
	@ViewById
	protected LinearLayout ll_no_auth,ll_car_card_num,ll_car_mode;//未认证布局
	@ViewById
	protected CheckBox cb_auth;
	@ViewById
	protected ViewCarAuthData view_auth_data;
	@ViewById
	protected Button bt_save;
	@ViewById
	protected View v_authing, v_authed;


	/**
	 * These adapters are rebuilt on every brand or model fetch, and the item click listeners read
	 * from whichever adapter is current.
	 */
	private CarAuthProvinceAdapter 		provinceAdapter;
	private CarBrandAdapter				carBrandAdapter;
	private CarModelAdapter 			carModelAdapter;

	/**
	 * These are the header views of lv_first and lv_sec; their title text is rewritten for
	 * provinces, brands or models each time a list is shown.
	 */
	private View firstLvTopView,secLvTopView;
	//提交认证时使用的请求方式
	private int authMode;
	/**
	 * Local path of a newly picked or captured licence photo; while it is non-empty, submitting
	 * through the licence-data button compresses and uploads the photo first.
	 */
	private String imgPath;
	/**
	 * 认证车辆信息
	 * */
	private ResCarAuthBean authDataBean=new ResCarAuthBean();
	/**
	 * 车牌号
	 * */
	public static final int REQ_CAR_NUM=10001;
	/**
	 * Extra key under which the plate editor's result string is read.
	 */
	public static final String RES_CARD="car_card";

	@AfterViews
	protected void init(){

		// Each list gets its own footer instance because a view can have only one parent.
		View footerView=LinearLayout.inflate(this,R.layout.view_no_more,null);
		View secFooterView=LinearLayout.inflate(this,R.layout.view_no_more,null);

		iv_left.setVisibility(View.VISIBLE);
		tv_center.setText("车辆认证");
		cb_auth.setOnCheckedChangeListener(authCheckedChangeListener);

		provinceAdapter=new CarAuthProvinceAdapter(CarAuthAc.this);

		view_auth_data.setCamareOnclick(clickToCamare);
		view_auth_data.setBtOnclick(clickToAuth);


		firstLvTopView=LayoutInflater.from(CarAuthAc.this).inflate(R.layout.ac_car_auth_lv_top,null);
		lv_first.addHeaderView(firstLvTopView);
		lv_first.addFooterView(footerView);

		secLvTopView=LayoutInflater.from(CarAuthAc.this).inflate(R.layout.ac_car_auth_lv_top,null);
		lv_sec.addHeaderView(secLvTopView);
		lv_sec.addFooterView(secFooterView);

		// Locked closed so swipes cannot open the drawers; openDrawer calls from code still work.
		dl_right.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		dl_right_sub.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

		// Filling the form and choosing POST or PUT for later submits both wait on this fetch.
		netToGetCarAuthInfo();
	}

	/**
	 * Ids in this list with no case below, such as tv_car_card_num, reach the switch and do
	 * nothing.
	 */
	@Click({R.id.tv_car_card_address, R.id.tv_car_card_num, R.id.iv_left, 2131231269, R.id.ll_car_card_num, R.id.ll_car_mode, R.id.bt_save})
	protected void onClick(View v){
		switch (v.getId()){
			case R.id.bt_save:
				// The save button checks only the plate; the licence fields are checked only on
				// the licence-data button path.
				if(checkSaveData()){
					netToAuth();
				}
				break;
			case R.id.iv_left:
				UtilMethod.updataEvent("event93");
				finish();
				break;
			case R.id.ll_car_card_num:
				String adress=tv_car_card_address.getText().toString();
				// The region character must be set first because it is passed to the plate editor.
				if(TextUtils.isEmpty(adress)){
					ToastUtil.show(CarAuthAc.this,"请选择车牌地区");
					return;
				}
				CarAuthCardEditAc.launchAc(CarAuthAc.this,adress,REQ_CAR_NUM);
				break;
			case R.id.tv_car_card_address:
				// The drawer opens before its content is set; selectCarAddress then swaps lv_first
				// to the province list and title.
				openFirstLv();
				selectCarAddress();
				break;
			case R.id.ll_car_mode:
				// The brand drawer opens only after the brand list arrives, inside the request
				// callback.
				netToGetCarBrand();
				break;
		}
	}

	/**
	 * Switches between the unauthenticated layout and the licence-data form; resetState hides
	 * everything first so only one of them is visible.
	 */
	private CheckBox.OnCheckedChangeListener authCheckedChangeListener=new CheckBox.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			resetState();
			if(isChecked){
				view_auth_data.setVisibility(View.VISIBLE);

			}else {
				ll_no_auth.setVisibility(View.VISIBLE);
			}
		}
	};

	private View.OnClickListener clickToAuth=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UtilMethod.updataEvent("event92");
			// When a new photo path exists, it must be uploaded before submitting, so netToAuth
			// runs from the upload callback. Otherwise the stored drivingUrl is submitted, and
			// checkAuthData guarantees one exists when imgPath is empty.
			if(checkSaveData()&&checkAuthData()){
				if(!TextUtils.isEmpty(imgPath)){File imgFile =new File(imgPath);

					// Luban leaves images under 100 KB uncompressed; its output goes to the
					// Luban/image directory on external storage.
					Luban.with(CarAuthAc.this)
							.load(imgFile)
							.ignoreBy(100)
							.setTargetDir(getPath())
							.filter(new CompressionPredicate() {
								@Override
								public boolean apply(String path) {
									// GIFs and empty paths are passed through without compression.
									return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
								}
							}).setCompressListener(new OnCompressListener() {

						@Override
						public void onStart() {}

						@Override
						public void onSuccess(File file) {
							OssMananger.build().setOnUploadListener(new OnUploadListener() {
								@Override
								public void onUploadSucced(String url) {
									// Stored on authDataBean so a later submit without a new photo
									// can reuse the URL.
									authDataBean.drivingUrl=url;
									netToAuth();
								}
								@Override
								public void onFail() {
									// A failed upload or compression submits nothing; the user
									// is told and may try again.
									LogUtil.i("上传图片失败");
									ToastUtil.show(CarAuthAc.this,"上传图片失败");
								}
							}).uploadFile(file);
						}

						@Override
						public void onError(Throwable e) {
							LogUtil.i("压缩图片失败");
							ToastUtil.show(CarAuthAc.this,"压缩图片失败");
						}
					}).launch();
				}else {
					netToAuth();
				}

			}
		}

		private String getPath() {
			// mkdirs returns false when the directory already exists, so its result is ignored and
			// the path is returned either way.
			String path = Environment.getExternalStorageDirectory() + "/Luban/image/";
			File file = new File(path);
			if (file.mkdirs()) {
			}
			return path;
		}

	};

	private View.OnClickListener clickToCamare=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The source dialog appears only after the camera and storage permissions are granted;
			// option 0 takes a photo and option 1 opens the album.
			PermissionUtil.requestPermission(CarAuthAc.this, new PermissionUtil.SettingPermissionCallBack() {
				@Override
				public void success() {
					new DialogForSelectImg(CarAuthAc.this).setSelectCallBack(new DialogForSelectImg.DialogForSelectSecCallBack() {
						@Override
						public void selectCallBack(int selectPos) {
							if(selectPos==0){
								startTake();
							}else if(selectPos==1){
								getImageFromAlbum();
							}
						}
					}).show();
				}
			}, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE});
		}
	};

	private String mPublicPhotoPath;

	private void netToAuth() {
		Map<String, Object> paramMap =new HashMap<>();
		// The region character and the number are joined into one plate string; for example, "京"
		// plus "A12345" gives "京A12345".
		paramMap.put("licensePlate",tv_car_card_address.getText().toString()+tv_car_card_num.getText().toString());
		// If no brand is chosen or its id is not numeric, parsing throws and brand is left out of
		// the request; model below works the same way.
		try {
			paramMap.put("brand",Integer.parseInt(authDataBean.brandDict.id));
		} catch (Exception e) {e.printStackTrace();}
		try {
			paramMap.put("model",Integer.parseInt(authDataBean.modelDict.id));
		} catch (Exception e) {e.printStackTrace();}

		// auth is 0 unless the licence checkbox is checked. In that case 1 is sent along with the
		// photo URL and VIN; engineNo is sent in both cases.
		paramMap.put("auth",0);
		if(cb_auth.isChecked()){
			paramMap.put("auth",1);
			paramMap.put("drivingUrl",authDataBean.drivingUrl);
			paramMap.put("vin",view_auth_data.getCardNum());
		}
		paramMap.put("engineNo",view_auth_data.getEngineNum());

		// authMode comes from the last netToGetCarAuthInfo result; on success the info is fetched
		// again to redraw the status.
		HttpReq.build(CarAuthAc.this).setHttpMode(authMode).setUrl("/api/me/vehicle/auth").setParamMap(paramMap).setHttpReqCallBack(new HttpReqCallBack<Object>(new TypeToken<ResBaseBean<Object>>(){}) {
			@Override
			public void succeed(Object data) {
				ToastUtil.show(CarAuthAc.this,"提交成功");
				netToGetCarAuthInfo();
			}
		}).startRequest();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode){
			case REQUEST_CODE_PICK_IMAGE:
				// A cancelled pick returns no intent, which leaves imgPath unchanged.
				if (intent==null) return;
				Uri uri = intent.getData();
				// Build.VERSION.SDK is the API level as a string. From API 19 the path comes from
				// getPath_above19, whose result replaces the raw uri.getPath() value.
				if(Integer.valueOf(Build.VERSION.SDK)>=Build.VERSION_CODES.KITKAT){
					imgPath=uri.getPath();
					imgPath=PictureUtils.getPath_above19(CarAuthAc.this, uri);
				}else{
					imgPath=PictureUtils.getFilePath_below19(CarAuthAc.this,uri);
				}
				LogUtil.i("选择图片的路径==="+imgPath+"\n"+mPublicPhotoPath);
				view_auth_data.setCamaerImg(imgPath);
				break;
			case REQ_CAR_NUM:
				try {
					// A cancelled editor gives a null intent; the exception is caught and the
					// number stays as it was. The result's first character is dropped, matching
					// how setVaues splits a stored plate between the region and number views.
					String res=(String) intent.getExtras().get(RES_CARD);
					tv_car_card_num.setText(res.substring(1));
				}catch (Exception e){e.printStackTrace();}
				break;
			case REQ_CAMERA:
				// The photo is used only on RESULT_OK; mPublicPhotoPath was set in startTake
				// before the camera launched.
				if(resultCode!=RESULT_OK) return;
				imgPath=Uri.parse(mPublicPhotoPath).getPath();
				view_auth_data.setCamaerImg(imgPath);
				LogUtil.i("拍照后保存的路径==="+imgPath+"\n"+mPublicPhotoPath);
				break;
		}
	}

	/**
	 * 检查认证前的数据
	 * */
	private boolean checkSaveData(){
		// Rejects an empty or one-character number before the full format check.
		String carNum=tv_car_card_num.getText().toString();
		if(TextUtils.isEmpty(carNum)||carNum.length()<=1){
			ToastUtil.show(CarAuthAc.this,"请设置车牌号");
			return false;
		}
		String wholeNum=tv_car_card_address.getText().toString()+tv_car_card_num.getText().toString();
		// The pattern takes one province abbreviation or letter, one letter, four or five letters
		// or digits, then one letter, digit or listed suffix character, so 7 or 8 characters in
		// all. For example, "京A12345" passes as 京, A, 1234, 5.
		String s = "^[京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼使领A-Z]{1}[A-Z]{1}[A-Z0-9]{4,5}[A-Z0-9挂学警港澳]{1}$";
		Pattern pattern = Pattern.compile(s);
		Matcher matcher = pattern.matcher(wholeNum);

		if(!matcher.matches()){
			ToastUtil.show(CarAuthAc.this,"车牌格式错误");
			return false;
		}
		return true;
	}

	private boolean checkAuthData(){
		// A photo is required only when there is neither a new local image nor a previously
		// uploaded URL.
		if(TextUtils.isEmpty(imgPath)&&TextUtils.isEmpty(authDataBean.drivingUrl)){
			ToastUtil.show(CarAuthAc.this,"请拍摄您的行驶证");
			return false;
		}
		if(TextUtils.isEmpty(view_auth_data.getCardNum())){
			ToastUtil.show(CarAuthAc.this,"请填写车辆识别代号");
			return false;
		}
		// The VIN must be exactly 17 characters; its content is not otherwise checked.
		if(view_auth_data.getCardNum().length()!=17){
			ToastUtil.show(CarAuthAc.this,"车辆识别代号必须为17位");
			return false;
		}
		if(TextUtils.isEmpty(view_auth_data.getEngineNum())){
			ToastUtil.show(CarAuthAc.this,"请填写发动机号");
			return false;
		}
		return true;
	}

	/**
	 * 选择车牌地区
	 * */
	private void selectCarAddress() {
		TextView textView=(TextView) firstLvTopView.findViewById(R.id.tv_car_auth_lv_top);
		textView.setText("各省车牌简称");

		// Position 0 is the header and getCount()+1 is the footer, so item i sits at position i+1;
		// with 31 provinces, positions 1 to 31 map to items 0 to 30.
		lv_first.setAdapter(provinceAdapter);
		lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//头布局 尾布局 不做操作
				if(position==0||position==(provinceAdapter.getCount()+1)){return;}
				//item 点击事件
				tv_car_card_address.setText(provinceAdapter.getItem(position-1));
				// Choosing a region closes both drawers.
				closeDl();
			}
		});
	}

	/**
	 * 获取车辆品牌
	 * */
	private void netToGetCarBrand() {
		HttpReq.build(CarAuthAc.this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/me/vehicle/brand").setHttpReqCallBack(new HttpReqCallBack<ArrayList<ResUtilDescBean>>(new TypeToken<ResBaseBean<ArrayList<ResUtilDescBean>>>(){
		}) {
			@Override
			public void succeed(ArrayList<ResUtilDescBean> data) {
				// openFirstLv also closes the model drawer, so an old model list is not left over
				// the new brand list.
				carBrandAdapter=new CarBrandAdapter(CarAuthAc.this,data);
				openFirstLv();
				TextView textView=(TextView) firstLvTopView.findViewById(R.id.tv_car_auth_lv_top);
				textView.setText("品牌");

				lv_first.setAdapter(carBrandAdapter);
				lv_first.setOnItemClickListener(carBrandItemClick);
			}
		}).startRequest();
	}

	/**
	 * 获取车辆型号
	 * */
	private void netToGetCarModel(String brandId){
		try {
			// A non-numeric brand id throws NumberFormatException, which is logged, and no request
			// is sent.
			int id=Integer.parseInt(brandId);
			Map<String, Object> paramMap=new HashMap<>();
			paramMap.put("brandId",id);
			HttpReq.build(CarAuthAc.this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/me/vehicle/model").setParamMap(paramMap).setHttpReqCallBack(new HttpReqCallBack<ArrayList<ResUtilDescBean>>(new TypeToken<ResBaseBean<ArrayList<ResUtilDescBean>>>(){
			}) {
				@Override
				public void succeed(ArrayList<ResUtilDescBean> data) {
					carModelAdapter=new CarModelAdapter(CarAuthAc.this,data);
					// Models open in the second drawer over the brand list, which stays open.
					dl_right_sub.openDrawer(Gravity.RIGHT);
					TextView textView=(TextView) secLvTopView.findViewById(R.id.tv_car_auth_lv_top);
					textView.setText("型号");

					lv_sec.setAdapter(carModelAdapter);
					lv_sec.setOnItemClickListener(carModelItemClick);
				}
			}).startRequest();
		}catch (NumberFormatException e){
			LogUtil.e(e.getMessage());
		}
	}

	/**
	 * 获取用户认证响应
	 * */
	private void netToGetCarAuthInfo(){
		// Same URL as the submit, but as a GET it reads the stored authentication record.
		HttpReq.build(CarAuthAc.this).setHttpMode(HttpReq.MODE_GET).setUrl("/api/me/vehicle/auth").setHttpReqCallBack(new HttpReqCallBack<ResCarAuthBean>(new TypeToken<ResBaseBean<ResCarAuthBean>>(){
		}) {
			@Override
			public void succeed(ResCarAuthBean data) {
				// No record may come as null data; it is shown as an empty one.
				if(data==null){
					data=new ResCarAuthBean();
				}
				if(data==null||TextUtils.isEmpty(data.licensePlate)){
					// authMode is later passed to setHttpMode when submitting: POST when no plate
					// is on record yet, PUT when one already exists.
					authMode=HttpReq.MODE_POST_JSON;
				}else {
					authMode=HttpReq.MODE_PUT;
				}
				try {
					// Spaces are stripped so that substring(0,1) in setVaues gives the region
					// character; a null plate throws here and becomes empty.
					data.licensePlate=data.licensePlate.replaceAll(" ","");
				}catch (Exception e){
					data.licensePlate="";
				}
				// The fetched record replaces authDataBean, dropping any unsaved brand, model or
				// upload URL.
				authDataBean=data;
				setVaues(data);

			}
		}).startRequest();
	}

	private void setVaues(ResCarAuthBean data){
		// The coupon line is shown only when giveMoney is positive.
		if(data.giveMoney>0){
			tv_auth_desc.setText("1、认证通过后，赠送"+data.giveMoney+"元优惠券" +
					"\n\n2、通过认证车型可以快速搜索到适配的车型");
		}else {
			tv_auth_desc.setText("1、通过认证车型可以快速搜索到适配的车型");
		}

		if(!TextUtils.isEmpty(data.licensePlate)){
			tv_car_card_address.setText(data.licensePlate.substring(0,1));
			tv_car_card_num.setText(data.licensePlate.substring(1));
		}
		// Brand and model descriptions are joined with no separator in tv_car_mode.
		if(!TextUtils.isEmpty(data.brandDict.desc)){
			tv_car_mode.setText(data.brandDict.desc);
		}
		if(!TextUtils.isEmpty(data.modelDict.desc)){
			tv_car_mode.append(data.modelDict.desc);
		}

		switch (data.authStatus){
			case CarAuthAc.STATE_AUTH_NO:
				// Checking then unchecking makes onCheckedChanged fire with false even if the box
				// was already unchecked, since the listener runs only on a change; that shows the
				// unauthenticated layout.
				cb_auth.setChecked(true);
				cb_auth.setChecked(false);
				break;
			default:
				// Any status other than 0 locks the box checked and shows the stored licence data.
				// The inner switch only picks which status view and icon appear, and a refused
				// record gets an icon but no status view.
				cb_auth.setChecked(true);
				cb_auth.setClickable(false);
				cb_auth.setFocusable(false);
				view_auth_data.setVaues(data);
				iv_auth_state.setVisibility(View.VISIBLE);
				switch (data.authStatus){
					case CarAuthAc.STATE_AUTHING:
						v_authing.setVisibility(View.VISIBLE);
						iv_auth_state.setImageResource(R.mipmap.review_ico);
						break;
					case CarAuthAc.STATE_AUTHED:
						v_authed.setVisibility(View.VISIBLE);
						iv_auth_state.setImageResource(R.mipmap.reviewed_ico);
						break;
					case CarAuthAc.STATE_AUTH_REFUSE:
						iv_auth_state.setImageResource(R.mipmap.notpass_ico);
						break;
				}
				break;
		}
	}

	private AdapterView.OnItemClickListener carBrandItemClick=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//头布局 尾布局 不做操作
			if(position==0||position==(carBrandAdapter.getCount()+1)){return;}
			//item 点击事件
			tv_car_mode.setText("");
			tv_car_mode.append(carBrandAdapter.getItem(position-1).desc);

			authDataBean.brandDict.id=carBrandAdapter.getItem(position-1).id;
			authDataBean.brandDict.desc=carBrandAdapter.getItem(position-1).desc;
			authDataBean.modelDict=new ResUtilDescBean();

			netToGetCarModel(carBrandAdapter.getData().get(position-1).id);
		}
	};

	private AdapterView.OnItemClickListener carModelItemClick=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			//头布局 尾布局 不做操作
			if(position==0||position==(carModelAdapter.getCount()+1)){return;}
			//item 点击事件
			tv_car_mode.append(carModelAdapter.getItem(position-1).desc);

			// The model id and desc go into the fresh modelDict created when the brand was chosen.
			authDataBean.modelDict.id=carModelAdapter.getItem(position-1).id;
			authDataBean.modelDict.desc=carModelAdapter.getItem(position-1).desc;

			closeDl();
		}
	};

	private void resetState(){
		// Hides every state view; callers then show the one that applies.
		ll_no_auth.setVisibility(View.GONE);
		view_auth_data.setVisibility(View.GONE);
		v_authing.setVisibility(View.GONE);
		v_authed.setVisibility(View.GONE);
		iv_auth_state.setVisibility(View.GONE);
	}


	private void openFirstLv(){
		dl_right.openDrawer(Gravity.RIGHT);
		// Closing the sub drawer makes lv_first the visible list.
		if(dl_right_sub.isDrawerOpen(Gravity.RIGHT)){
			dl_right_sub.closeDrawer(Gravity.RIGHT);
		}
	}

	private void closeDl(){
		dl_right.closeDrawer(Gravity.RIGHT);
		dl_right_sub.closeDrawer(Gravity.RIGHT);
	}

	public static void launchAc(Activity activity) {
		// Starts CarAuthAc_, the AndroidAnnotations subclass that binds the @ViewById fields and
		// the @Click handler and calls init.
		Intent intent = new Intent(activity, CarAuthAc_.class);
		activity.startActivity(intent);
	}

	private void startTake() {
		Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// Nothing happens if no app can handle image capture.
		if (takeIntent.resolveActivity(getPackageManager()) != null) {
			File imageFile = null;
			try {
				imageFile = PictureUtils.createPublicImageFile();
				// The camera result intent carries no data when EXTRA_OUTPUT is set, so the file
				// path is kept here and read back under REQ_CAMERA.
				mPublicPhotoPath = imageFile.getAbsolutePath();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If file creation failed, imageFile stays null and the camera is not launched.
			if (imageFile != null) {
				takeIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
				takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				// FileProvider gives the camera app a content URI for the file; the authority must
				// match a FileProvider the app declares, and the added flag grants read permission
				// on that URI.
				Uri photoUri = FileProvider.getUriForFile(this,
						"com.clou.glt.fileprovider", imageFile);
				takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				startActivityForResult(takeIntent, REQ_CAMERA);
			}
		}
	}

	public void getImageFromAlbum(){
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");//相片类型
		startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}
}
