/*
 * Lets the user pick images from the device. loadPhotos fills paths before the adapter is
 * attached, and from then on grid position i, paths index i and the PhotoItem at index i in the
 * result all refer to the same image. The grid's own checked-item state is the only record of the
 * selection, and the CheckBox in each cell only mirrors it. The done button turns paths and that
 * state into the result and closes the screen.
 */
package com.caldanor.yangling.main.common.view.photoselector;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.caldanor.yangling.R;
import com.caldanor.yangling.base.activity.BaseActivity;
import com.caldanor.yangling.main.common.view.photoselector.model.PhotoItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：列出本机图片（MediaStore），每张可勾选；“完成”把图片以 photos（ArrayList&lt;PhotoItem&gt;，勾选的已标记）返回。
 */
public class PhotoSelectorActivity extends BaseActivity {

    /**
     * Image file paths in display order; they are filled once in onCreate and after that only
     * read.
     */
    private final List<String> paths = new ArrayList<>();
    private GridView photoGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_selector);
        // Runs before the adapter is set, so getCount already sees the full list at the first
        // layout.
        loadPhotos();
        photoGrid = (GridView) findViewById(R.id.photo_selector_grid);
        photoGrid.setAdapter(new PhotoAdapter());
        // A click only copies the grid's checked state for that position into the visible
        // CheckBox, so the grid must be in a choice mode that toggles items for the box to change.
        photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((CheckBox) view.findViewById(R.id.photo_selector_check)).setChecked(photoGrid.isItemChecked(position));
            }
        });
        findViewById(R.id.photo_selector_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<PhotoItem> photos = new ArrayList<>();
                // With no images the caller still gets RESULT_OK and an empty list.
                for (int i = 0; i < paths.size(); i++) {
                    photos.add(new PhotoItem(paths.get(i), photoGrid.isItemChecked(i)));
                }
                Intent data = new Intent();
                data.putExtra("photos", photos);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    /**
     * 本机图片，新的在前
     */
    private void loadPhotos() {
        // Asks only for the DATA column, so column 0 in the loop is always the file path. A null
        // cursor leaves paths empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
    }

    private class PhotoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, which matches the index scheme the done button uses.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are reused, so both the image and the CheckBox are set again below for the new
            // position.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_photo_selector, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.photo_selector_image);
            // fit().centerCrop() loads the file at the ImageView's size and crops it to fill the
            // view, instead of loading the full-size picture.
            Picasso.with(PhotoSelectorActivity.this).load(new File(paths.get(position))).fit().centerCrop().into(image);
            ((CheckBox) convertView.findViewById(R.id.photo_selector_check)).setChecked(photoGrid.isItemChecked(position));
            return convertView;
        }
    }
}
