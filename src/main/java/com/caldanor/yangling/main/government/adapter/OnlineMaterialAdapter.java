/*
 * Drives a list of required upload materials inside OnlineUploadActivity. Each row shows the
 * material name, a nested list of attached files, and icons to take or pick a photo, choose a
 * data-library entry, toggle a submit mark, or clear the row. Click handlers write straight into
 * the host's uploadList and remainCount and call its removePic and removeFile, so the Context must
 * be an OnlineUploadActivity. Photo taking and picking only start activities for result with
 * request codes 1 and 2; the host handles the results and learns the row through selectedPosition
 * and the position listener. Attached file paths arrive per row through setMaterList, indexed like
 * materials.
 */
package com.caldanor.yangling.main.government.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.config.AppDirs;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.util.ImageUtils;
import com.caldanor.yangling.base.util.ToastUtils;
import com.caldanor.yangling.base.view.ListViewNesting;
import com.caldanor.yangling.main.government.DataPopupWindow;
import com.caldanor.yangling.main.government.PhotoPopupWindow;
import com.caldanor.yangling.main.government.bean.MyDataBaseBean;
import com.caldanor.yangling.main.government.bean.OnlineAccessory.DataBean.MaterialsBean;
import com.caldanor.yangling.main.government.whactivity.OnlineUploadActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnlineMaterialAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Public so the host can read row state. setData refills this list in place, while upDataView
	 * swaps in the caller's list.
	 */
	public ArrayList<MaterialsBean> materials = new ArrayList<MaterialsBean>();
	private RelativeLayout anchorView;
	private Intent captureIntent;
    private Intent pickIntent;
    private static int REQUEST_TAKE_PHOTO = 1;
    private static int REQUEST_PICK_PHOTO = 2;
    private static int REQUEST_CODE_OTHER=3;
    /**
     * Name of the image the camera is told to write into AppDirs.photoDir, built from the current
     * time in milliseconds plus ".jpg". It is public so the host can find the file when the
     * capture result returns.
     */
    public  String photoFileName = "";
    private String currentFileName = "";
    private PhotoPopupWindow photoPopup;
    private DataPopupWindow dataPopup;
    /**
     * Row whose upload icon was tapped last, set before the photo popup opens so a returning
     * result can be matched to that row.
     */
    public int selectedPosition;
    /**
     * When 1, rows draw the submit image as selected, except rows whose material is selected,
     * which the later isSelected branch resets to not selected.
     */
    private int state;
    private OnItemDeleteListener deleteListener;
    private OnItemPositionListener positionListener;
    private OnMaterItemDeleteListener materDeleteListener;
    private MaterialsAdapter materialFileAdapter;
	
    public OnlineMaterialAdapter(Context context, RelativeLayout anchorView) {
		this.context = context;
		this.anchorView = anchorView;
	}
	public void setDeleteListener(OnItemDeleteListener deleteListener){
		this.deleteListener = deleteListener;
	}
	
	public void removeFileitem(int ii, int position) {

		
	}
	public void setPositionListener(OnItemPositionListener positionListener){
		this.positionListener = positionListener;
	}
	public void onMaterItemDeleteListener(OnMaterItemDeleteListener materDeleteListener) {
		this.materDeleteListener = materDeleteListener;
	}
	
	/**
	 * Logs each row's file list and keeps the outer list by reference, so removals done by the row
	 * handlers also change the caller's lists. Index i of the outer list must line up with row i
	 * of materials.
	 */
	public void setMaterList(List<List<String>> materialFiles) {
		for (int i = 0; i < materialFiles.size(); i++) {
			MyApplication.get().logger.e(materialFiles.get(i).toString());
		}
		this.materialFiles= materialFiles;
		notifyDataSetChanged();
	}
	
	/**
	 * Also resets the host's remainCount to the number of materials; the data popup callback then
	 * counts it down by one per chosen entry.
	 */
	public void setState(int state){
		this.state = state;
		((OnlineUploadActivity)context).remainCount = materials.size();
		notifyDataSetChanged();
	}
	
	/**
	 * Copies the bean references into the adapter's own list and clears each one's selected flag,
	 * so the beans in the caller's list are reset too.
	 */
	public void setData(ArrayList<MaterialsBean> materials){
		this.materials.clear();
		this.materials.addAll(materials);
		int num = materials.size();
		for (int i = 0; i < num; i++) {
			materials.get(i).setSelected(false);
		}
		
		notifyDataSetChanged();
		
	}
	/**
	 * Adopts the caller's list itself instead of copying it, so a later setData clears and refills
	 * that same list.
	 */
	public void upDataView(ArrayList<MaterialsBean> materials){
		this.materials= materials;
		notifyDataSetChanged();
		
	}
	
	@Override
	public int getCount() {
		return materials.size();
	}

	@Override
	public Object getItem(int position) {
		return materials.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A field rather than a local because showCheckIcon reads it; it refers to the row being bound
	 * only while getView runs.
	 */
	ViewHolder holder = null;
	private List<List<String>> materialFiles=null;
	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		holder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_online,null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final MaterialsBean material = materials.get(i);
		holder.nameText.setText(material.getNAME());
		
		if (state == 1) {
			showCheckIcon(true);
		}
		// Each clickable view carries its position in its tag and the handler reads the tag on
		// click, so a recycled view acts on the row it currently shows.
		holder.uploadIcon.setTag(i);
		holder.uploadIcon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int pos = (Integer)v.getTag();
				selectedPosition = pos;
				if (positionListener != null) {
					positionListener.onItemPositionListener(pos,materials.get(pos).getMATERIAL_CODE());
				}
				// A new popup is built per tap; its buttons go to popupClickListener.
				photoPopup = new PhotoPopupWindow((Activity) context, popupClickListener);
				photoPopup.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
			}
		});
		holder.selectIcon.setTag(i);
		holder.selectIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final int pos = (Integer)v.getTag();
				dataPopup = new DataPopupWindow((Activity) context, new DataPopupWindow.DataSaveCallback() {
					
					@Override
					public void saveData(MyDataBaseBean.DataEntity dataInfor) {
						 // If the row already holds an attachment, its earlier pic or file entry
						 // is removed from the host by material code before the new entry is
						 // added. Example: a row with a photo calls removePic, then adds a map
						 // with its code and the chosen data, and remainCount drops by one.
						 MaterialsBean material = materials.get(pos);
						 if (material.isSelected()) {
							 if (material.isPic()) {
								 ((OnlineUploadActivity)context).removePic(material.getMATERIAL_CODE());
							 } else {
								 ((OnlineUploadActivity)context).removeFile(material.getMATERIAL_CODE());
							 }
						 }
						 material.setSelected(true);
						 // Marks the row as filled by a data entry rather than a picture; the
						 // delete handler uses this to pick removeFile over removePic.
						 material.setPic(false);
						 materials.set(pos,material);
						 HashMap<String, Object> b = new HashMap<>();
						 b.put("code", material.getMATERIAL_CODE());
						 b.put("data",dataInfor);
						 ((OnlineUploadActivity)context).uploadList.add(b);
						 ((OnlineUploadActivity)context).remainCount=((OnlineUploadActivity)context).remainCount-1;
						 notifyDataSetChanged();	
					}
				});
				dataPopup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

			}
		});
		holder.submitLayout.setTag(i);
		holder.submitLayout.setOnClickListener(new View.OnClickListener() {
			// One map per listener, created when the row is bound and reused on each toggle on.
			HashMap<String, Object> b = new HashMap<>();
			@Override
			public void onClick(View v) {
				//设置选中标志
				int pos = (Integer)v.getTag();
				// The row's own change flag tells a toggle on from a toggle off. The entry code is
				// the position plus "pos" (row 3 gives "3pos"), and removeFile uses that same key to
				// undo it.
				if (!materials.get(pos).isChange()) {
					MaterialsBean material = materials.get(pos);
					materials.set(pos,material);
					material.setChange(true);
					b.put("code",pos+"pos");
					b.put("data","");
					((OnlineUploadActivity)context).uploadList.add(b);
					notifyDataSetChanged();
					pickState = 1;
				}else {
					MaterialsBean material = materials.get(pos);
					material.setChange(false);
					((OnlineUploadActivity)context).removeFile(pos+"pos");
					materials.set(pos,material);
					notifyDataSetChanged();
					pickState = 0;
				}
			}
		});

		holder.deleteIcon.setTag(i);
		holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//取消选中
				int pos = (Integer)v.getTag();
				// Clears the row's selected flag, removes its pic or file entry from the host,
				// empties its attached file list, then tells deleteListener the position.
				// deleteListener and materialFiles must both be set before a delete tap.
				MaterialsBean material = materials.get(pos);
				material.setSelected(false);
				if (material.isPic()) {
					//取消照片
					((OnlineUploadActivity)context).removePic(material.getMATERIAL_CODE());
				}else {
					//取消选中
					((OnlineUploadActivity)context).removeFile(material.getMATERIAL_CODE());
				}
				
				//取消材料
				materialFileAdapter.upData(new ArrayList<String>());
				// Clearing in place also empties the list the caller passed to setMaterList.
				materialFiles.get(pos).clear();
				materialFileAdapter.upData(materialFiles.get(pos));
				
				deleteListener.onItemDeleteClick(pos);
				materials.set(pos,material);
				notifyDataSetChanged();
				
			}
		});

		// The submit image shows selected when the row's change flag is set or state is 1,
		// otherwise not selected; a selected material overrides this just below.
		if (material.isChange()) {
			holder.submitImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ck_selected));
		}else {
			if (state == 1) {
				holder.submitImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ck_selected));
			}else {
				holder.submitImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ck_not_selected));
			}
		}
		if (material.isSelected()) {
			
			holder.deleteIcon.setVisibility(View.VISIBLE);
			holder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.onlineupselect));
			holder.submitImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ck_not_selected));
		}else {
			holder.deleteIcon.setVisibility(View.GONE);
			holder.selectIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.onlineupselect));
			holder.uploadIcon.setVisibility(View.VISIBLE);
		}
		//根据状态设置显示
		if (materialFiles!= null && materialFiles.size()!=0) {
			materialFileAdapter = new MaterialsAdapter(context,materialFiles.get(i),i);
		}else {
			materialFileAdapter = new MaterialsAdapter(context,null,0);
		}
		holder.materialsList.setAdapter(materialFileAdapter);
		
		materialFileAdapter.setDeleteListener(new MaterialsAdapter.OnDeleteClickListener() {
			@Override
			public void onMaterItemDeleteClick(int position) {
				// Removes the tapped path from this row's list, then reports the path and the
				// list's new last index to materDeleteListener. Example: deleting index 1 from a
				// row with three files leaves two, so the report is the removed path and 1.
				String fileurl=materialFiles.get(i).get(position);
				List<String> list = materialFiles.get(i);
				MyApplication.get().logger.e(list.size());
				MyApplication.get().logger.e(position);
				list.remove(position);
				MyApplication.get().logger.e("fileurl=="+fileurl+"position="+i);
				materDeleteListener.onMaterItemDeleteClick(fileurl, materialFiles.get(i).size()-1);
				materialFileAdapter.upData(list);
				
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}	
	static class ViewHolder {
		TextView nameText;
		ListViewNesting materialsList;
		ImageView uploadIcon;
		ImageView selectIcon;
		LinearLayout submitLayout;
		ImageView deleteIcon;
		ImageView submitImage;
		public ViewHolder(View view) {
			uploadIcon = (ImageView) view.findViewById(R.id.iv_item_online_upload);
			selectIcon = (ImageView) view.findViewById(R.id.iv_item_online_select);
			submitLayout = (LinearLayout) view.findViewById(R.id.window_submit);
			submitImage = (ImageView) view.findViewById(R.id.submit_img);
			materialsList = (ListViewNesting) view.findViewById(R.id.materials_online_list);
			nameText = (TextView) view.findViewById(R.id.tv_invalute_user_name);
			deleteIcon = (ImageView) view.findViewById(R.id.iv_item_online_delete);
		}
	}
	private int pickState;

	// 拍摄照片或上传图片
	private View.OnClickListener popupClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismissing first closes the popup whichever button was pressed.
			photoPopup.dismiss();
			switch (v.getId()) {
			case R.id.btn_take_photo:
				captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera's output file needs external storage; without it a long toast is
				// shown and nothing starts.
				if(ImageUtils.hasSdcard()) {
					photoFileName = System.currentTimeMillis() + ".jpg";
					captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppDirs.photoDir, photoFileName)));
					((Activity) context).startActivityForResult(captureIntent, REQUEST_TAKE_PHOTO);
					
				} else  {
					ToastUtils.showLongToast(context, "手机无存储器，无法存储图片");
				}
				break;
			case R.id.btn_pick_photo:
				pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
				pickIntent.setType("*/*");
				pickIntent.setAction(Intent.ACTION_GET_CONTENT);
				((Activity)context).startActivityForResult(pickIntent, REQUEST_PICK_PHOTO);
				break;
			default:
				break;
			}
		}
	};
	
	//显示选中图标
	private void showCheckIcon(Boolean b) {
		// Acts only on true and draws on the holder field, so it must run inside getView after
		// holder is set.
		if (b) {
			holder.submitImage.setImageDrawable(context.getResources().getDrawable(R.drawable.ck_selected));
		}
	}
	
	public interface OnItemDeleteListener{
		
		public void onItemDeleteClick(int position);
		
	}
	public interface OnItemPositionListener{
		public void onItemPositionListener(int position,String code);
	}
	
	public interface OnMaterItemDeleteListener{
		public void onMaterItemDeleteClick(String path,int position);
	}
}
