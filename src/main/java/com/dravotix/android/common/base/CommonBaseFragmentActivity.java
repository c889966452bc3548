/*
 * Base fragment activity with the same title-bar builders, progress dialog and failure toast as
 * the plain activity base, here on BaseFragmentActivity. Every public initTitleBar overload
 * resolves resources and fills defaults, then calls one of two private builders. Those builders
 * look up the title-bar views by id, pick an image or text for each side, bind the click listeners
 * and set the middle title. The progress dialog is created once, reused across calls, and
 * dismissed by requestFailedHandle.
 */
package com.dravotix.android.common.base;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.dravotix.android.common.util.AnimationUtil;
import com.dravotix.android.common.widget.dialog.CustomProgressDialog;
import com.dravotix.android.mcore.core.util.CommonUtil;
import com.dravotix.android.mcore.core.util.ToastUtils;
import com.dravotix.android.mcore.mvvm.appbase.BaseFragmentActivity;
import com.dravotix.android.mcore.mvvm.taskpool.TaskToken;
import com.dravotix.basecomponent.R;

public abstract class CommonBaseFragmentActivity extends BaseFragmentActivity {

	public Context context;
	/**
	 * The title-bar view fields are private and are filled only by the private builders, which
	 * find them again on every call.
	 */
	private LinearLayout common_title_leftLayout;
	private LinearLayout common_title_rightLayout;

	private TextView common_title_titletext; 
	private TextView common_title_leftText; 

	private TextView common_title_rightText;

	private ImageView common_title_leftImage;
	private ImageView common_title_rightImage;
	
	/**
	 * Pass this as the left listener: it closes the soft keyboard and then runs the normal back
	 * action.
	 */
	protected OnClickListener defaultLeftClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			CommonUtil.KeyBoardCancel(CommonBaseFragmentActivity.this);
			onBackPressed();
		}
	};

	
	/**
	 * Shows the back icon on the left with the title from the resource. The right layout is set
	 * INVISIBLE.
	 */
	protected void initTitleBar(int titleResId, OnClickListener leftButtonClickListener){
		String title = this.getResources().getString(titleResId) ;
		initTitleBar(title, true, false, leftButtonClickListener,null,R.drawable.g_icon_back,-1,null,null);
	}
	
	protected void initTitleBar(String titleStr, OnClickListener leftButtonClickListener){
		initTitleBar(titleStr, true, false, leftButtonClickListener,null,R.drawable.g_icon_back,-1,null,null);
	}
	
	/**
	 * Both resource ids must be valid, because getString throws Resources.NotFoundException
	 * otherwise. The right side shows the resolved text, since rightImageRes is passed as -1.
	 */
	protected void initTitleBar(int titleResId, OnClickListener leftButtonClickListener, OnClickListener rightButtonClickListener, int rightStrRes ){
		String title = this.getResources().getString(titleResId) ;
		String rightStr = this.getResources().getString(rightStrRes) ;
		initTitleBar(title, true, true, leftButtonClickListener,rightButtonClickListener,R.drawable.g_icon_back,-1,null,rightStr);
	}
	
	/**
	 * Both sides use the image ids given. An id of 0 or less with no text leaves that side's image
	 * and text visibility unchanged.
	 */
	protected void initTitleBar(String title, OnClickListener leftButtonClickListener, OnClickListener rightButtonClickListener, int leftImageRes, int rightImageRes){
		initTitleBar(title, true, true, leftButtonClickListener,rightButtonClickListener,leftImageRes,rightImageRes,null,null);
	}

	/**
	 * An image id above 0 takes precedence over a string. For example, leftImageRes 5 with
	 * leftString "Back" shows only the icon.
	 */
	private void initTitleBar(String title, boolean hasLeftButton, boolean hasRightButton, OnClickListener leftButtonClickListener, OnClickListener rightButtonClickListener, int leftImageRes, int rightImageRes, String leftString, String rightString){
		common_title_leftLayout = (LinearLayout) findViewById(R.id.common_activity_title_left_linLayout);
		common_title_leftImage = (ImageView) findViewById(R.id.common_activity_title_left_image);
		common_title_leftText = (TextView) findViewById(R.id.common_activity_title_left_tv);
		common_title_titletext = (TextView) findViewById(R.id.common_activity_title_middle_tv);

		common_title_rightLayout = (LinearLayout)findViewById(R.id.common_activity_title_Right_linLayout);
		common_title_rightImage = (ImageView) findViewById(R.id.common_activity_title_right_iv);
		common_title_rightText = (TextView) findViewById(R.id.common_activity_title_right_tv);

		if(hasLeftButton){
			common_title_leftLayout.setVisibility(View.VISIBLE);
			if(leftImageRes>0){
				common_title_leftText.setVisibility(View.GONE);
				common_title_leftImage.setVisibility(View.VISIBLE);
				common_title_leftImage.setImageResource(leftImageRes);
			}else{
				if(leftString!=null){
					common_title_leftText.setVisibility(View.VISIBLE);
					common_title_leftImage.setVisibility(View.GONE);
					common_title_leftText.setText(leftString);
				}
			}
			// The listener is bound to the container and to both children, so a tap anywhere on
			// the side fires it. A null listener keeps any earlier binding.
			if(leftButtonClickListener != null){
				common_title_leftLayout.setOnClickListener(leftButtonClickListener);
				common_title_leftImage.setOnClickListener(leftButtonClickListener);
				common_title_leftText.setOnClickListener(leftButtonClickListener);
			}
		}else {
			common_title_rightLayout.setVisibility(View.INVISIBLE);
		}

		if(hasRightButton){
			common_title_rightLayout.setVisibility(View.VISIBLE);
			if(rightImageRes>0){
				common_title_rightText.setVisibility(View.GONE);
				common_title_rightImage.setVisibility(View.VISIBLE);
				common_title_rightImage.setImageResource(rightImageRes);
			}else{
				if(rightString!=null){
					common_title_rightText.setVisibility(View.VISIBLE);
					common_title_rightImage.setVisibility(View.GONE);
					common_title_rightText.setText(rightString);
				}
			}
			if(rightButtonClickListener != null){
				common_title_rightLayout.setOnClickListener(rightButtonClickListener);
				common_title_rightImage.setOnClickListener(rightButtonClickListener);
				common_title_rightText.setOnClickListener(rightButtonClickListener);
			}
		}else{
			common_title_rightLayout.setVisibility(View.INVISIBLE);
		}
		// A null title is shown as an empty string.
		common_title_titletext.setText(title==null?"":title);
	}
	
	/**
	 * Both sides are always set visible here. The right side shows only the supplied view, which
	 * is appended to the right layout.
	 */
	protected void initTitleBar(String title, int leftImageRes, OnClickListener leftButtonClickListener, android.view.View rightView, LayoutParams params) {
		initTitleBar(title, true, true, leftButtonClickListener,leftImageRes,null,rightView,params);
	}
	
	private void initTitleBar(String title, boolean hasLeftButton, boolean hasRight,  
			OnClickListener leftButtonClickListener,int leftImageRes, String leftString, 
			android.view.View rightView, LayoutParams parms) {
		common_title_leftLayout = (LinearLayout) findViewById(R.id.common_activity_title_left_linLayout);
		common_title_leftImage = (ImageView) findViewById(R.id.common_activity_title_left_image);
		common_title_leftText = (TextView) findViewById(R.id.common_activity_title_left_tv);
		common_title_titletext = (TextView) findViewById(R.id.common_activity_title_middle_tv);

		common_title_rightLayout = (LinearLayout)findViewById(R.id.common_activity_title_Right_linLayout);
		common_title_rightImage = (ImageView) findViewById(R.id.common_activity_title_right_iv);
		common_title_rightText = (TextView) findViewById(R.id.common_activity_title_right_tv);
		
		if(hasLeftButton){
			common_title_leftLayout.setVisibility(View.VISIBLE);
			
			if(leftImageRes>0){
				common_title_leftText.setVisibility(View.GONE);
				common_title_leftImage.setVisibility(View.VISIBLE);
				common_title_leftImage.setImageResource(leftImageRes);
			}else{
				if(leftString!=null){
					common_title_leftText.setVisibility(View.VISIBLE);
					common_title_leftImage.setVisibility(View.GONE);
					common_title_leftText.setText(leftString);
				}
			}
			if(leftButtonClickListener != null){
				common_title_leftLayout.setOnClickListener(leftButtonClickListener);
				common_title_leftImage.setOnClickListener(leftButtonClickListener);
				common_title_leftText.setOnClickListener(leftButtonClickListener);
			}
		}else {
			common_title_rightLayout.setVisibility(View.INVISIBLE);
		}

		// The built-in right text and image are set GONE, so the appended view takes their place.
		if(hasRight){
			common_title_rightLayout.setVisibility(View.VISIBLE);
			common_title_rightText.setVisibility(View.GONE);
			common_title_rightImage.setVisibility(View.GONE);
			
			// Each call appends another child, so calling this twice adds the view twice. Without
			// params, the layout's default LayoutParams apply.
			if (rightView != null) {
				if (parms != null)
					common_title_rightLayout.addView(rightView,parms);
				else
					common_title_rightLayout.addView(rightView);
			}
		}else {
			common_title_rightLayout.setVisibility(View.INVISIBLE);
		}
		
		common_title_titletext.setText(title==null?"":title);
	}
	
	/**
	 * setCanceledOnTouchOutside(false) is applied once, when the dialog is created. setCancelable
	 * is applied on every call, so hasCancle decides whether the back key can dismiss the dialog
	 * each time it is shown.
	 */
	public void startProgressDialog(boolean hasCancle) {
		if (progressDialog == null) {
			progressDialog = new CustomProgressDialog.Builder(this).create();
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setCancelable(hasCancle);
		
		// The rotation animation is started again before each show, so the reused dialog animates
		// every time.
		ImageView loding_bg = (ImageView) progressDialog.findViewById(R.id.loding_bg);
		AnimationUtil.startRotateAnimation(loding_bg);
		progressDialog.show();
	}

	/**
	 * Non-listed codes show the caller's errorMsg as is. The progress dialog is always dismissed
	 * afterwards.
	 */
	public void requestFailedHandle(TaskToken token, int errorCode,  String errorMsg) {
		// these error codes mean the network could not be reached
		if(errorCode==90001||errorCode==90003||errorCode==90004){
			ToastUtils.show(this, getResources().getString(R.string.network_notwork));
		}else{
			ToastUtils.show(this, errorMsg);
		}
		dismissProgress();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
