/*
 * Builds a vertical home screen from a list of module descriptions: load stores the bean and
 * renderModules walks its result list once, inflating a layout for each recognised module type and
 * appending it to this LinearLayout in list order. Tappable cells get a ThrottledClickListener
 * that hands the cell's HomeValue to MyApplication.clickEvent. Carousel and banner modules store
 * their pager, indicator row, caption view and item list in fields that BannerPagerAdapter, the
 * page listener, autoScrollHandler and the attach and detach callbacks all read. While attached,
 * autoScrollHandler advances the pager every 5000 ms. removeView clears the children, the scroll
 * queue and the pager reference so that load can render again.
 */
package com.caldanor.yangling.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.caldanor.yangling.R;
import com.caldanor.yangling.base.app.MyApplication;
import com.caldanor.yangling.base.util.ScreenUtils;
import com.caldanor.yangling.base.util.StringUtils;
import com.caldanor.yangling.main.common.view.MyListView;
import com.caldanor.yangling.main.government.adapter.HomePageAdapter;
import com.caldanor.yangling.main.government.adapter.HomeValueAdapter;
import com.caldanor.yangling.main.government.bean.HomeDynamicBean;
import com.caldanor.yangling.main.government.bean.HomeDynamicItemBean;
import com.caldanor.yangling.main.government.bean.HomeValue;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The only constructor takes an AttributeSet, so the view is built from XML or with explicit
 * attributes. Children are added only by renderModules and its helpers, never by the constructor.
 */
public class HomeLinearLayout extends LinearLayout {

    /**
     * Kept for inflating layouts, reading dimensions, Picasso loads and click events.
     * ThrottledClickListener also reads it through the outer instance.
     */
    private Context context;
    boolean loaded = false;
    private ArrayList<View> pendingViews;
    /**
     * Full width and wrap-content height, plus a top margin taken from detail_mar_top. Module
     * headers and the icon_box grid use it. The same instance is passed to every addView that uses
     * it, so editing it later would change all of those children together.
     */
    LayoutParams marginParams;
    /**
     * The same size as marginParams but with no margin. It is shared by all the other module rows,
     * so each row sits directly under the one before it.
     */
    LayoutParams wrapParams;

    public HomeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        this.pendingViews = new ArrayList();
        this.context = context;
        // -1 and -2 are the platform values of LayoutParams.MATCH_PARENT and WRAP_CONTENT.
        this.marginParams = new LayoutParams(-1, -2);
        this.marginParams.topMargin = context.getResources().getDimensionPixelOffset(R.dimen.detail_mar_top);
        this.wrapParams = new LayoutParams(-1, -2);
    }


    /**
     * A null bean is ignored and nothing changes. Earlier children are not removed here, so a
     * second call appends a second full render below the first unless removeView ran in between.
     */
    public void load(HomeDynamicBean homeDynamicBean) {
        if (homeDynamicBean != null) {
            homeBean = homeDynamicBean;
            renderModules();
        }

    }

    /**
     * Set only by load. renderModules calls getResult() on it with no null check, so load must run
     * before any render.
     */
    private HomeDynamicBean homeBean;

    /**
     * The fixed header used by horizontal_card and vertical_card in place of addModuleTitle. Those
     * two module types therefore ignore the module's own title, icon and title color. The header
     * takes the top margin from marginParams.
     */
    void addHotAppTitle() {
        LinearLayout moduleTitle = (LinearLayout) this.inflate(this.context, R.layout.home_page_hotapp_title, null);
        addView(moduleTitle, marginParams);
    }

    /**
     * Builds one header row from the module's title text, an optional icon and an optional title
     * color. It is called at the start of most module branches, before the module body is added,
     * so the header always appears above the content.
     */
    void addModuleTitle(HomeDynamicItemBean homeDynamicItemBean) {
        // The title row is added only when isEmpty returns false for the title. Otherwise the
        // module has no header.
        if (!StringUtils.isEmpty(homeDynamicItemBean.getModuleTitle())) {
            LinearLayout moduleTitle = (LinearLayout) this.inflate(this.context, R.layout.home_page_top_title, null);
            TextView text = (TextView) moduleTitle.findViewById(R.id.home_ll4_tv);
            ImageView icon = (ImageView) moduleTitle.findViewById(R.id.home_ll4_iv);
            text.setText(homeDynamicItemBean.getModuleTitle() + "");
            // The icon is hidden when isEmpty returns true for the image URL. Otherwise it is
            // loaded from the service prefix joined to the relative path.
            if (StringUtils.isEmpty(homeDynamicItemBean.getModuleImgUrl())) {
                icon.setVisibility(GONE);
            } else {
                icon.setVisibility(VISIBLE);
                Picasso.with(context).load("http://gov-services.example/icity" + homeDynamicItemBean.getModuleImgUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).into(icon);
            }

            // A custom color is applied only when isEmpty returns false for the color string.
            // Color.parseColor throws IllegalArgumentException for a string it cannot read.
            if (!StringUtils.isEmpty(homeDynamicItemBean.getModuleTitleColor())) {
                text.setTextColor(Color.parseColor(homeDynamicItemBean.getModuleTitleColor()));
            }

            // The header carries the top margin, so the gap between modules comes from the title
            // row. A module without a title starts with no gap.
            addView(moduleTitle, marginParams);
        }


    }

    /**
     * Each module type is tested with a separate if, not else-if, and the literal is on the left
     * of equals, so a null type matches nothing. A type that matches no branch adds no view. The
     * modules appear in the same order as getResult(). Every branch casts getValue() to
     * List<HomeValue> without a check.
     */
    void renderModules() {
        for (HomeDynamicItemBean homeDynamicItemBean : homeBean.getResult()) {
            if ("core_operation_box".equals(homeDynamicItemBean.getModuleType()))
            {
                addModuleTitle(homeDynamicItemBean);
                // The value list is read once and indexed directly. Rows are built from pairs in
                // list order.
                List<HomeValue> homeValues = (List<HomeValue>) homeDynamicItemBean.getValue();
                int size = homeValues.size();
                // Two cells per row. With size 5, 5 / 2.0 = 2.5 rounds up to 3 rows: rows 0 and 1
                // take indices 0 to 3, and row 2 takes only index 4. With size 0 the loop never
                // runs and only the header is shown.
                int count = (int) Math.ceil(size / 2.0);
                // Debug output only; the values are not used after logging.
                MyApplication.get().logger.d("homeTAG CORE_OPERATION_BOX size=" + size);
                MyApplication.get().logger.d("homeTAG CORE_OPERATION_BOX count=" + count);
                for (int i = 0; i < count; i++) {
                    // A fresh row layout is inflated for each pair. Inflating with a null parent
                    // means the row gets its size from wrapParams when it is added.
                    LinearLayout icon = (LinearLayout) this.inflate(this.context, R.layout.home_page_core_operation_box2, null);
                    // Both cells reuse the ids tv1, tv2 and iv, so each lookup goes through the
                    // cell id first (ll3_home_ll1 for the left cell, ll3_home_ll2 for the right).
                    // A direct lookup on the row would always return the first match.
                    TextView text1 = (TextView) icon.findViewById(R.id.ll3_home_ll1).findViewById(R.id.tv1);
                    TextView text3 = (TextView) icon.findViewById(R.id.ll3_home_ll1).findViewById(R.id.tv2);
                    TextView text2 = (TextView) icon.findViewById(R.id.ll3_home_ll2).findViewById(R.id.tv1);
                    TextView text4 = (TextView) icon.findViewById(R.id.ll3_home_ll2).findViewById(R.id.tv2);

                    ImageView iv1 = (ImageView) icon.findViewById(R.id.ll3_home_ll1).findViewById(R.id.iv);
                    ImageView iv2 = (ImageView) icon.findViewById(R.id.ll3_home_ll2).findViewById(R.id.iv);

                    // The left cell of row i shows index 2i. Adding "" turns the value into a
                    // String through String.valueOf, so a null name is displayed as the text null
                    // instead of throwing.
                    text1.setText(homeValues.get(i * 2).getName() + "");
                    if (!StringUtils.isEmpty(homeValues.get(i * 2).getNameColor())) {
                        text1.setTextColor(Color.parseColor(homeValues.get(i * 2).getNameColor()));
                    }

                    // The image URL is the fixed service prefix joined to the item's relative
                    // path. Picasso loads it asynchronously and shows home_icon while loading and
                    // on failure.
                    Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(i * 2).getImageUrl()).placeholder(R.drawable.home_icon).error(R.drawable.home_icon).into(iv1);

                    text3.setText(homeValues.get(i * 2).getComment() + "");
                    // Each cell gets its own listener, so the 3000 ms throttle is tracked
                    // separately for every cell.
                    icon.findViewById(R.id.ll3_home_ll1).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(i * 2)));
                    // The right cell is skipped only on the last row of an odd-sized list. With
                    // size 5 and i = 2 the condition is true, so index 5 is never read. The right
                    // cell then keeps its layout defaults and has no click listener.
                    if (!(i == count - 1 && size % 2 == 1)) {
                        text2.setText(homeValues.get(i * 2 + 1).getName() + "");
                        if (!StringUtils.isEmpty(homeValues.get(i * 2 + 1).getNameColor())) {
                            text2.setTextColor(Color.parseColor(homeValues.get(i * 2 + 1).getNameColor()));
                        }
                        text4.setText(homeValues.get(i * 2 + 1).getComment() + "");
                        Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(i * 2 + 1).getImageUrl()).placeholder(R.drawable.home_icon).error(R.drawable.home_icon).into(iv2);
                        icon.findViewById(R.id.ll3_home_ll2).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(i * 2 + 1)));
                    }


                    addView(icon, wrapParams);
                }
            }
            // The icon_box module places up to eight values in one fixed layout instead of
            // building rows in a loop.
            if ("icon_box".equals(homeDynamicItemBean.getModuleType()))
            {
                addModuleTitle(homeDynamicItemBean);
                List<HomeValue> homeValues = (List<HomeValue>) homeDynamicItemBean.getValue();
                int size = homeValues.size();
                // This box reads values 0 through 7 into a single two-row layout. Slots past the
                // end of the list keep the layout defaults. The computed count is only logged.
                int count = (int) Math.ceil(size / 4.0);
                MyApplication.get().logger.d("homeTAG ICON_BOX size=" + size);
                MyApplication.get().logger.d("homeTAG ICON_BOX count=" + count);
                // A single layout is inflated for the whole module. Its first row of cells has the
                // container ids ll4_home_ll1 to ll4_home_ll4 and its second row ll4_home_ll12 to
                // ll4_home_ll42. Each cell has its own tv1 and iv.
                LinearLayout icon = (LinearLayout) this.inflate(this.context, R.layout.home_page_box4_icon, null);
                TextView text1 = (TextView) icon.findViewById(R.id.ll4_home_ll1).findViewById(R.id.tv1);
                ImageView iv1 = (ImageView) icon.findViewById(R.id.ll4_home_ll1).findViewById(R.id.iv);
                TextView text2 = (TextView) icon.findViewById(R.id.ll4_home_ll2).findViewById(R.id.tv1);
                ImageView iv2 = (ImageView) icon.findViewById(R.id.ll4_home_ll2).findViewById(R.id.iv);
                TextView text3 = (TextView) icon.findViewById(R.id.ll4_home_ll3).findViewById(R.id.tv1);
                ImageView iv3 = (ImageView) icon.findViewById(R.id.ll4_home_ll3).findViewById(R.id.iv);
                TextView text4 = (TextView) icon.findViewById(R.id.ll4_home_ll4).findViewById(R.id.tv1);
                ImageView iv4 = (ImageView) icon.findViewById(R.id.ll4_home_ll4).findViewById(R.id.iv);
                TextView text5 = (TextView) icon.findViewById(R.id.ll4_home_ll12).findViewById(R.id.tv1);
                ImageView iv5 = (ImageView) icon.findViewById(R.id.ll4_home_ll12).findViewById(R.id.iv);
                TextView text6 = (TextView) icon.findViewById(R.id.ll4_home_ll22).findViewById(R.id.tv1);
                ImageView iv6 = (ImageView) icon.findViewById(R.id.ll4_home_ll22).findViewById(R.id.iv);
                TextView text7 = (TextView) icon.findViewById(R.id.ll4_home_ll32).findViewById(R.id.tv1);
                ImageView iv7 = (ImageView) icon.findViewById(R.id.ll4_home_ll32).findViewById(R.id.iv);
                TextView text8 = (TextView) icon.findViewById(R.id.ll4_home_ll42).findViewById(R.id.tv1);
                ImageView iv8 = (ImageView) icon.findViewById(R.id.ll4_home_ll42).findViewById(R.id.iv);

                // Each size guard keeps get(n) inside the list. With size 3, cells one to three
                // are filled and given listeners, and the other five keep their defaults with no
                // listener. Values from index 8 onward are never read.
                if (size > 0) {
                text1.setText(homeValues.get(0).getName() + "");
                if (!StringUtils.isEmpty(homeValues.get(0).getNameColor())) {
                    text1.setTextColor(Color.parseColor(homeValues.get(0).getNameColor()));
                }

                Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(0).getImageUrl()).placeholder(R.drawable.home_icon).error(R.drawable.home_icon).into(iv1);
                icon.findViewById(R.id.ll4_home_ll1).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(0)));
                }

                if (size > 1) {
                text2.setText(homeValues.get(1).getName() + "");
                if (!StringUtils.isEmpty(homeValues.get(1).getNameColor())) {
                    text2.setTextColor(Color.parseColor(homeValues.get(1).getNameColor()));
                }
                Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(1).getImageUrl()).placeholder(R.drawable.home_icon).error(R.drawable.home_icon).into(iv2);
                icon.findViewById(R.id.ll4_home_ll2).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(1)));
                }


                if (size > 2) {
                text3.setText(homeValues.get(2).getName() + "");
                if (!StringUtils.isEmpty(homeValues.get(2).getNameColor())) {
                    text3.setTextColor(Color.parseColor(homeValues.get(2).getNameColor()));
                }
                Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(2).getImageUrl()).placeholder(R.drawable.home_icon).error(R.drawable.home_icon).into(iv3);
                icon.findViewById(R.id.ll4_home_ll3).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(2)));
                }


                if (size > 3) {
                text4.setText(homeValues.get(3).getName() + "");
                if (!StringUtils.isEmpty(homeValues.get(3).getNameColor())) {
                    text4.setTextColor(Color.parseColor(homeValues.get(3).getNameColor()));
                }
                Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(3).getImageUrl()).placeholder(R.drawable.home_icon).error(R.drawable.home_icon).into(iv4);
                icon.findViewById(R.id.ll4_home_ll4).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(3)));
                }


                if (size > 4) {
                text5.setText(homeValues.get(4).getName() + "");
                if (!StringUtils.isEmpty(homeValues.get(4).getNameColor())) {
                    text5.setTextColor(Color.parseColor(homeValues.get(4).getNameColor()));
                }
                Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(4).getImageUrl()).placeholder(R.drawable.home_icon).error(R.drawable.home_icon).into(iv5);
                icon.findViewById(R.id.ll4_home_ll12).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(4)));
                }

                if (size > 5) {
                text6.setText(homeValues.get(5).getName() + "");
                if (!StringUtils.isEmpty(homeValues.get(5).getNameColor())) {
                    text6.setTextColor(Color.parseColor(homeValues.get(5).getNameColor()));
                }
                Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(5).getImageUrl()).placeholder(R.drawable.home_icon).error(R.drawable.home_icon).into(iv6);
                icon.findViewById(R.id.ll4_home_ll22).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(5)));
                }


                if (size > 6) {
                text7.setText(homeValues.get(6).getName() + "");
                if (!StringUtils.isEmpty(homeValues.get(6).getNameColor())) {
                    text7.setTextColor(Color.parseColor(homeValues.get(6).getNameColor()));
                }
                Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(6).getImageUrl()).placeholder(R.drawable.home_icon).error(R.drawable.home_icon).into(iv7);
                icon.findViewById(R.id.ll4_home_ll32).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(6)));
                }


                if (size > 7) {
                text8.setText(homeValues.get(7).getName() + "");
                if (!StringUtils.isEmpty(homeValues.get(7).getNameColor())) {
                    text8.setTextColor(Color.parseColor(homeValues.get(7).getNameColor()));
                }
                Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(7).getImageUrl()).placeholder(R.drawable.home_icon).error(R.drawable.home_icon).into(iv8);
                icon.findViewById(R.id.ll4_home_ll42).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(7)));
                }

                // This module is added with marginParams, the only module body here that carries a
                // top margin of its own. The other module bodies use wrapParams.
                addView(icon, marginParams);
            }
            if ("horizontal_card".equals(homeDynamicItemBean.getModuleType()))//横版卡片
            {
                // This module always uses the fixed hot-app header and ignores the module's own
                // title fields.
                addHotAppTitle();
                List<HomeValue> homeValues = (List<HomeValue>) homeDynamicItemBean.getValue();
                int size = homeValues.size();
                int count = (int) Math.ceil(size / 2.0);
                MyApplication.get().logger.d("homeTAG HORIZONTAL_CARD BOX_2 size=" + size);
                MyApplication.get().logger.d("homeTAG HORIZONTAL_CARD BOX_2 count=" + count);
                // Scales each downloaded bitmap to the card size before Picasso puts it into the
                // ImageView. All cards in this module share this single transformation instance.
                Transformation transformation = new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap source) {
                        int dp2 = context.getResources().getDimensionPixelOffset(R.dimen.home_h_mar);
                        // The width is half the screen minus twice the home_h_mar margin. With a
                        // 1080 px screen and a 20 px margin, 1080 / 2 - 40 gives 500.
                        int desiredWidth = (int) (ScreenUtils.getScreenW(context) / 2 - dp2 * 2);
                        int desiredHeight = 0;
                        // A source bitmap of zero width is passed through unchanged.
                        if (source.getWidth() == 0) {
                            return source;
                        } else {
                            // The height is the width times 134 / 312. A width of 500 gives 67000
                            // / 312.0 = 214.7, which truncates to 214.
                            desiredHeight = (int) (desiredWidth * 134 / 312.0);
                        }
                        // Bitmap.createScaledBitmap throws IllegalArgumentException when a target
                        // dimension is not positive, so a computed size of zero falls back to the
                        // original bitmap.
                        if (desiredHeight == 0 || desiredWidth == 0) {
                            return source;
                        }
                        // Filtering is off, so scaling samples the nearest pixels without
                        // smoothing.
                        Bitmap bitmap = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
                        // Picasso requires a transformation to recycle its input when it returns a
                        // different bitmap. createScaledBitmap can return the same object when the
                        // size already matches, and that object must not be recycled.
                        if (bitmap != source) {
                            source.recycle();
                        }
                        return bitmap;
                    }

                    @Override
                    public String key() {
                        return "transformation horizontal desiredWidth " + ScreenUtils.getScreenW(context);
                    }
                };
                // The card containers use the same formula as the transformation, so each
                // container is exactly as large as the scaled bitmap. With a 1080 px screen and a
                // 20 px margin, both are 500 by 214.
                int dp2 = context.getResources().getDimensionPixelOffset(R.dimen.home_h_mar);
                int cardWidth = ScreenUtils.getScreenW(context) / 2 - dp2 * 2;
                int cardHeight = (int) (cardWidth * 134 / 312.0);
                for (int i = 0; i < count; i++) {
                    LinearLayout icon = (LinearLayout) this.inflate(this.context, R.layout.home_page_box2_horizontal, null);
                    LinearLayout ll1 = (LinearLayout) icon.findViewById(R.id.ll3_home_ll1).findViewById(R.id.ll);
                    // The container's parameters come from the row layout's XML. Only the width
                    // and height are overwritten, and the object is set back so that the new size
                    // takes effect.
                    ViewGroup.LayoutParams layoutParams = ll1.getLayoutParams();
                    layoutParams.width = cardWidth;
                    layoutParams.height = cardHeight;
                    ll1.setLayoutParams(layoutParams);
                    TextView text1 = (TextView) icon.findViewById(R.id.ll3_home_ll1).findViewById(R.id.tv1);
                    TextView text3 = (TextView) icon.findViewById(R.id.ll3_home_ll1).findViewById(R.id.tv2);

                    LinearLayout ll2 = (LinearLayout) icon.findViewById(R.id.ll3_home_ll2).findViewById(R.id.ll);
                    ViewGroup.LayoutParams layoutParams2 = ll2.getLayoutParams();
                    layoutParams2.width = cardWidth;
                    layoutParams2.height = cardHeight;
                    ll2.setLayoutParams(layoutParams2);
                    TextView text2 = (TextView) icon.findViewById(R.id.ll3_home_ll2).findViewById(R.id.tv1);
                    TextView text4 = (TextView) icon.findViewById(R.id.ll3_home_ll2).findViewById(R.id.tv2);
                    ImageView iv1 = (ImageView) icon.findViewById(R.id.ll3_home_ll1).findViewById(R.id.iv);
                    ImageView iv2 = (ImageView) icon.findViewById(R.id.ll3_home_ll2).findViewById(R.id.iv);

                    text1.setText(homeValues.get(i * 2).getName() + "");
                    if (!StringUtils.isEmpty(homeValues.get(i * 2).getNameColor())) {
                        text1.setTextColor(Color.parseColor(homeValues.get(i * 2).getNameColor()));
                    }

                    // Images use home_hor as placeholder and error image, and pass through the
                    // card-size transformation.
                    Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(i * 2).getImageUrl()).placeholder(R.drawable.home_hor).error(R.drawable.home_hor).transform(transformation).into(iv1);
                    // An empty comment hides the second text line instead of leaving it blank, so
                    // the card's height does not reserve space for it.
                    if (StringUtils.isEmpty(homeValues.get(i * 2).getComment())) {
                        text3.setVisibility(GONE);
                    } else {
                        text3.setText(homeValues.get(i * 2).getComment() + "");
                    }
                    icon.findViewById(R.id.ll3_home_ll1).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(i * 2)));

                    // The same odd-size rule as in core_operation_box. On the last row of an
                    // odd-sized list the right card keeps its layout defaults, its original size
                    // apart, and gets no listener.
                    if (!(i == count - 1 && size % 2 == 1)) {
                        text2.setText(homeValues.get(i * 2 + 1).getName() + "");
                        if (!StringUtils.isEmpty(homeValues.get(i * 2 + 1).getNameColor())) {
                            text2.setTextColor(Color.parseColor(homeValues.get(i * 2 + 1).getNameColor()));
                        }
                        if (StringUtils.isEmpty(homeValues.get(i * 2 + 1).getComment())) {
                            text4.setVisibility(GONE);
                        } else {
                            text4.setText(homeValues.get(i * 2 + 1).getComment() + "");
                        }

                        Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(i * 2 + 1).getImageUrl()).placeholder(R.drawable.home_hor).error(R.drawable.home_hor).transform(transformation).into(iv2);
                        icon.findViewById(R.id.ll3_home_ll2).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(i * 2 + 1)));

                    }
                    // Rows are stacked with wrapParams. Any spacing comes from the row layout
                    // itself.
                    addView(icon, wrapParams);
                }
            }
            if ("vertical_card".equals(homeDynamicItemBean.getModuleType()))//竖版卡片
            {
                // Like horizontal_card, this module uses the fixed hot-app header.
                addHotAppTitle();
                List<HomeValue> homeValues = (List<HomeValue>) homeDynamicItemBean.getValue();
                int size = homeValues.size();
                int count = (int) Math.ceil(size / 2.0);
                MyApplication.get().logger.d("homeTAG BOX_2 size=" + size);
                MyApplication.get().logger.d("homeTAG BOX_2 count=" + count);
                // The same scaling approach as the horizontal transformation, but it uses the
                // home_v_mar margin and a 302 / 324 height factor. Only the bitmap is scaled here;
                // the card containers keep their XML size.
                Transformation transformation = new Transformation() {
                    @Override
                    public Bitmap transform(Bitmap source) {
                        int dp2 = context.getResources().getDimensionPixelOffset(R.dimen.home_v_mar);
                        int desiredWidth = (int) (ScreenUtils.getScreenW(context) / 2 - dp2 * 2);
                        int desiredHeight = 0;
                        if (source.getWidth() == 0) {
                            return source;
                        } else {
                            // With a 1080 px screen and a 20 px margin, the width is 500 and the
                            // height is 500 × 302 / 324.0 = 466.0, truncated to 466.
                            desiredHeight = (int) (desiredWidth * 302 / 324.0);
                        }
                        if (desiredHeight == 0 || desiredWidth == 0) {
                            return source;
                        }
                        Bitmap bitmap = Bitmap.createScaledBitmap(source, desiredWidth, desiredHeight, false);
                        if (bitmap != source) {
                            source.recycle();
                        }
                        return bitmap;
                    }

                    @Override
                    public String key() {
                        // The key prefix is different from the horizontal key, so the two
                        // transformations never share Picasso cache entries even at the same
                        // screen width.
                        return "transformation vertical desiredWidth " + ScreenUtils.getScreenW(context);
                    }
                };
                for (int i = 0; i < count; i++) {
                    LinearLayout icon = (LinearLayout) this.inflate(this.context, R.layout.home_page_box2_vertical, null);
                    TextView text1 = (TextView) icon.findViewById(R.id.ll3_home_ll1).findViewById(R.id.tv1);
                    TextView textD1 = (TextView) icon.findViewById(R.id.ll3_home_ll1).findViewById(R.id.tv2);
                    TextView textS1 = (TextView) icon.findViewById(R.id.ll3_home_ll1).findViewById(R.id.tv3);

                    TextView text2 = (TextView) icon.findViewById(R.id.ll3_home_ll2).findViewById(R.id.tv1);
                    TextView text4 = (TextView) icon.findViewById(R.id.ll3_home_ll2).findViewById(R.id.tv2);
                    TextView textS2 = (TextView) icon.findViewById(R.id.ll3_home_ll2).findViewById(R.id.tv3);

                    ImageView iv1 = (ImageView) icon.findViewById(R.id.ll3_home_ll1).findViewById(R.id.iv);
                    ImageView iv2 = (ImageView) icon.findViewById(R.id.ll3_home_ll2).findViewById(R.id.iv);

                    text1.setText(homeValues.get(i * 2).getName() + "");
                    if (!StringUtils.isEmpty(homeValues.get(i * 2).getNameColor())) {
                        text1.setTextColor(Color.parseColor(homeValues.get(i * 2).getNameColor()));
                    }
                    Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(i * 2).getImageUrl()).placeholder(R.drawable.home_ver).error(R.drawable.home_ver).transform(transformation).into(iv1);
                    // When the comment is empty the text is left untouched, so the layout's
                    // default text stays visible, unlike horizontal_card, which hides the view.
                    if (!StringUtils.isEmpty(homeValues.get(i * 2).getComment()))
                        textD1.setText(homeValues.get(i * 2).getComment() + "");
                    icon.findViewById(R.id.ll3_home_ll1).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(i * 2)));

                    if (!(i == count - 1 && size % 2 == 1)) {
                        text2.setText(homeValues.get(i * 2 + 1).getName() + "");
                        if (!StringUtils.isEmpty(homeValues.get(i * 2 + 1).getNameColor())) {
                            text2.setTextColor(Color.parseColor(homeValues.get(i * 2 + 1).getNameColor()));
                        }
                        if (!StringUtils.isEmpty(homeValues.get(i * 2 + 1).getComment()))
                            text4.setText(homeValues.get(i * 2 + 1).getComment() + "");
                        Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(i * 2 + 1).getImageUrl()).placeholder(R.drawable.home_ver).error(R.drawable.home_ver).transform(transformation).into(iv2);
                        icon.findViewById(R.id.ll3_home_ll2).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(i * 2 + 1)));
                        // On screens narrower than 720 px this hides both cells' third line, the
                        // right cell's comment and the left cell's comment. It runs only inside
                        // the full-pair branch, so the single-cell last row of an odd-sized list
                        // keeps those views visible.
                        if (ScreenUtils.getScreenW(context) < 720) {
                            textS1.setVisibility(GONE);
                            textS2.setVisibility(GONE);
                            text4.setVisibility(GONE);
                            textD1.setVisibility(GONE);
                        }
                    }
                    addView(icon, wrapParams);
                }
            }
            // The same pairing as core_operation_box, but with the box2 layout and the
            // avatar_default placeholder. The comment line is always set, even when empty.
            if ("box_2".equals(homeDynamicItemBean.getModuleType()))//卡片2个卡片
            {
                addModuleTitle(homeDynamicItemBean);
                List<HomeValue> homeValues = (List<HomeValue>) homeDynamicItemBean.getValue();
                int size = homeValues.size();
                int count = (int) Math.ceil(size / 2.0);
                MyApplication.get().logger.d("homeTAG BOX_2 size=" + size);
                MyApplication.get().logger.d("homeTAG BOX_2 count=" + count);
                for (int i = 0; i < count; i++) {
                    LinearLayout icon = (LinearLayout) this.inflate(this.context, R.layout.home_page_box2, null);
                    TextView text1 = (TextView) icon.findViewById(R.id.ll3_home_ll1).findViewById(R.id.tv1);
                    TextView text3 = (TextView) icon.findViewById(R.id.ll3_home_ll1).findViewById(R.id.tv2);
                    TextView text2 = (TextView) icon.findViewById(R.id.ll3_home_ll2).findViewById(R.id.tv1);
                    TextView text4 = (TextView) icon.findViewById(R.id.ll3_home_ll2).findViewById(R.id.tv2);
                    ImageView iv1 = (ImageView) icon.findViewById(R.id.ll3_home_ll1).findViewById(R.id.iv);
                    ImageView iv2 = (ImageView) icon.findViewById(R.id.ll3_home_ll2).findViewById(R.id.iv);

                    text1.setText(homeValues.get(i * 2).getName() + "");
                    if (!StringUtils.isEmpty(homeValues.get(i * 2).getNameColor())) {
                        text1.setTextColor(Color.parseColor(homeValues.get(i * 2).getNameColor()));
                    }
                    Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(i * 2).getImageUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).into(iv1);

                    text3.setText(homeValues.get(i * 2).getComment() + "");
                    icon.findViewById(R.id.ll3_home_ll1).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(i * 2)));

                    if (!(i == count - 1 && size % 2 == 1)) {
                        text2.setText(homeValues.get(i * 2 + 1).getName() + "");
                        if (!StringUtils.isEmpty(homeValues.get(i * 2 + 1).getNameColor())) {
                            text2.setTextColor(Color.parseColor(homeValues.get(i * 2 + 1).getNameColor()));
                        }
                        text4.setText(homeValues.get(i * 2 + 1).getComment() + "");
                        Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(i * 2 + 1).getImageUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).into(iv2);

                        icon.findViewById(R.id.ll3_home_ll2).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(i * 2 + 1)));
                    }


                    addView(icon, wrapParams);
                }
            }
            if ("box_3".equals(homeDynamicItemBean.getModuleType()))//卡片3个卡片
            {
                addModuleTitle(homeDynamicItemBean);
                List<HomeValue> homeValues = (List<HomeValue>) homeDynamicItemBean.getValue();
                int size = homeValues.size();
                // Three cells per row. With size 7 there are 3 rows: rows 0 and 1 take indices 0
                // to 5, and the last row, where 7 % 3 == 1, takes only index 6. With size 8 the
                // last row, where 8 % 3 == 2, takes indices 6 and 7.
                int count = (int) Math.ceil(size / 3.0);
                MyApplication.get().logger.d("homeTAG BOX_3 size=" + size);
                MyApplication.get().logger.d("homeTAG BOX_3 count=" + count);
                for (int i = 0; i < count; i++) {
                    LinearLayout icon = (LinearLayout) this.inflate(this.context, R.layout.home_page_box3, null);
                    TextView text1 = (TextView) icon.findViewById(R.id.ll4_home_ll1).findViewById(R.id.tv1);
                    TextView text3 = (TextView) icon.findViewById(R.id.ll4_home_ll1).findViewById(R.id.tv2);
                    ImageView iv1 = (ImageView) icon.findViewById(R.id.ll4_home_ll1).findViewById(R.id.iv);
                    TextView text2 = (TextView) icon.findViewById(R.id.ll4_home_ll2).findViewById(R.id.tv1);
                    TextView text4 = (TextView) icon.findViewById(R.id.ll4_home_ll2).findViewById(R.id.tv2);
                    ImageView iv2 = (ImageView) icon.findViewById(R.id.ll4_home_ll2).findViewById(R.id.iv);
                    TextView text5 = (TextView) icon.findViewById(R.id.ll4_home_ll3).findViewById(R.id.tv1);
                    TextView text6 = (TextView) icon.findViewById(R.id.ll4_home_ll3).findViewById(R.id.tv2);
                    ImageView iv3 = (ImageView) icon.findViewById(R.id.ll4_home_ll3).findViewById(R.id.iv);
                    // Only the last row can be partial, and only when size is not a multiple of 3.
                    // The branch fills one or two cells, and the unused cells keep their defaults
                    // with no listener.
                    if (i == count - 1 && size % 3 == 1) {

                        text1.setText(homeValues.get(i * 3).getName() + "");
                        if (!StringUtils.isEmpty(homeValues.get(i * 3).getNameColor())) {
                            text1.setTextColor(Color.parseColor(homeValues.get(i * 3).getNameColor()));
                        }
                        text3.setText(homeValues.get(i * 3).getComment() + "");
                        Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(i * 3).getImageUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).into(iv1);
                        icon.findViewById(R.id.ll4_home_ll1).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(i * 3)));
                    } else if (i == count - 1 && size % 3 == 2) {
                        text1.setText(homeValues.get(i * 3).getName() + "");
                        if (!StringUtils.isEmpty(homeValues.get(i * 3).getNameColor())) {
                            text1.setTextColor(Color.parseColor(homeValues.get(i * 3).getNameColor()));
                        }
                        text3.setText(homeValues.get(i * 3).getComment() + "");
                        Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(i * 3).getImageUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).into(iv1);
                        icon.findViewById(R.id.ll4_home_ll1).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(i * 3)));
                        text2.setText(homeValues.get(i * 3 + 1).getName() + "");

                        if (!StringUtils.isEmpty(homeValues.get(i * 3 + 1).getNameColor())) {
                            text2.setTextColor(Color.parseColor(homeValues.get(i * 3 + 1).getNameColor()));
                        }
                        text4.setText(homeValues.get(i * 3 + 1).getComment() + "");
                        Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(i * 3 + 1).getImageUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).into(iv2);
                        icon.findViewById(R.id.ll4_home_ll2).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(i * 3 + 1)));
                    } else {
                        text1.setText(homeValues.get(i * 3).getName() + "");
                        if (!StringUtils.isEmpty(homeValues.get(i * 3).getNameColor())) {
                            text1.setTextColor(Color.parseColor(homeValues.get(i * 3).getNameColor()));
                        }
                        text3.setText(homeValues.get(i * 3).getComment() + "");
                        Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(i * 3).getImageUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).into(iv1);
                        icon.findViewById(R.id.ll4_home_ll1).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(i * 3)));
                        text2.setText(homeValues.get(i * 3 + 1).getName() + "");
                        if (!StringUtils.isEmpty(homeValues.get(i * 3 + 1).getNameColor())) {
                            text2.setTextColor(Color.parseColor(homeValues.get(i * 3 + 1).getNameColor()));
                        }
                        text4.setText(homeValues.get(i * 3 + 1).getComment() + "");
                        Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(i * 3 + 1).getImageUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).into(iv2);
                        icon.findViewById(R.id.ll4_home_ll2).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(i * 3 + 1)));
                        text5.setText(homeValues.get(i * 3 + 2).getName() + "");

                        if (!StringUtils.isEmpty(homeValues.get(i * 3 + 2).getNameColor())) {
                            text5.setTextColor(Color.parseColor(homeValues.get(i * 3 + 2).getNameColor()));
                        }

                        text6.setText(homeValues.get(i * 3 + 2).getComment() + "");

                        Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(i * 3 + 2).getImageUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).into(iv3);

                        icon.findViewById(R.id.ll4_home_ll3).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(i * 3 + 2)));
                    }


                    addView(icon, wrapParams);
                }
            }
            if ("line_2".equals(homeDynamicItemBean.getModuleType()))//两列图标
            {
                addModuleTitle(homeDynamicItemBean);
                // A single two-cell layout. Only the first two values are ever shown, and a
                // missing value leaves its cell at its defaults with no listener.
                LinearLayout icon = (LinearLayout) this.inflate(this.context, R.layout.home_page_line2, null);
                // The two cells reuse the inner ids home_ll1_iv1, home_ll1_tv11 and home_ll1_tv12,
                // so each lookup goes through the cell container id first.
                ImageView iv2 = (ImageView) icon.findViewById(R.id.home_ll2_iv1_v211).findViewById(R.id.home_ll1_iv1);
                TextView iv2Text1 = (TextView) icon.findViewById(R.id.home_ll2_iv1_v211).findViewById(R.id.home_ll1_tv11);
                TextView iv2Text2 = (TextView) icon.findViewById(R.id.home_ll2_iv1_v211).findViewById(R.id.home_ll1_tv12);

                ImageView iv3 = (ImageView) icon.findViewById(R.id.home_ll2_iv2_v211).findViewById(R.id.home_ll1_iv1);
                TextView iv3Text1 = (TextView) icon.findViewById(R.id.home_ll2_iv2_v211).findViewById(R.id.home_ll1_tv11);
                TextView iv3Text2 = (TextView) icon.findViewById(R.id.home_ll2_iv2_v211).findViewById(R.id.home_ll1_tv12);
                List<HomeValue> homeValues = (List<HomeValue>) homeDynamicItemBean.getValue();
                if (homeValues.size() >= 1) {
                    iv2Text1.setText(homeValues.get(0).getName() + "");
                    if (!StringUtils.isEmpty(homeValues.get(0).getNameColor())) {
                        iv2Text1.setTextColor(Color.parseColor(homeValues.get(0).getNameColor()));
                    }
                    iv2Text2.setText(homeValues.get(0).getComment() + "");

                    Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(0).getImageUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).into(iv2);

                    icon.findViewById(R.id.home_ll2_iv1_v211).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(0)));
                }

                if (homeValues.size() >= 2) {

                    iv3Text1.setText(homeValues.get(1).getName() + "");
                    if (!StringUtils.isEmpty(homeValues.get(1).getNameColor())) {
                        iv3Text1.setTextColor(Color.parseColor(homeValues.get(1).getNameColor()));
                    }
                    iv3Text2.setText(homeValues.get(1).getComment() + "");

                    Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(1).getImageUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).into(iv3);
                    icon.findViewById(R.id.home_ll2_iv2_v211).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(1)));
                }
                addView(icon, wrapParams);
            }
            if ("line_3".equals(homeDynamicItemBean.getModuleType()))//三列图标
            {
                addModuleTitle(homeDynamicItemBean);
                // A single three-cell layout. The size checks below fill at most indices 0 to 2
                // and ignore the rest.
                LinearLayout icon = (LinearLayout) this.inflate(this.context, R.layout.home_page_line3, null);
                ImageView iv2 = (ImageView) icon.findViewById(R.id.ll1_home_ll1).findViewById(R.id.home_ll1_iv1);
                ImageView iv3 = (ImageView) icon.findViewById(R.id.ll1_home_ll2).findViewById(R.id.home_ll1_iv1);
                ImageView iv4 = (ImageView) icon.findViewById(R.id.ll1_home_ll3).findViewById(R.id.home_ll1_iv1);
                TextView iv2Text1 = (TextView) icon.findViewById(R.id.ll1_home_ll1).findViewById(R.id.home_ll1_tv11);
                TextView iv2Text2 = (TextView) icon.findViewById(R.id.ll1_home_ll1).findViewById(R.id.home_ll1_tv12);
                TextView iv3Text1 = (TextView) icon.findViewById(R.id.ll1_home_ll2).findViewById(R.id.home_ll1_tv11);
                TextView iv3Text2 = (TextView) icon.findViewById(R.id.ll1_home_ll2).findViewById(R.id.home_ll1_tv12);
                TextView iv4Text1 = (TextView) icon.findViewById(R.id.ll1_home_ll3).findViewById(R.id.home_ll1_tv11);
                TextView iv4Text2 = (TextView) icon.findViewById(R.id.ll1_home_ll3).findViewById(R.id.home_ll1_tv12);
                List<HomeValue> homeValues = (List<HomeValue>) homeDynamicItemBean.getValue();

                if (homeValues.size() >= 1) {
                    iv2Text1.setText(homeValues.get(0).getName() + "");
                    if (!StringUtils.isEmpty(homeValues.get(0).getNameColor())) {
                        iv2Text1.setTextColor(Color.parseColor(homeValues.get(0).getNameColor()));
                    }
                    iv2Text2.setText(homeValues.get(0).getComment() + "");
                    Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(0).getImageUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).into(iv2);
                    icon.findViewById(R.id.ll1_home_ll1).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(0)));
                }

                if (homeValues.size() >= 2) {
                    iv3Text1.setText(homeValues.get(1).getName() + "");
                    if (!StringUtils.isEmpty(homeValues.get(1).getNameColor())) {
                        iv3Text1.setTextColor(Color.parseColor(homeValues.get(1).getNameColor()));
                    }
                    iv3Text2.setText(homeValues.get(1).getComment() + "");
                    Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(1).getImageUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).into(iv3);
                    icon.findViewById(R.id.ll1_home_ll2).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(1)));
                }
                if (homeValues.size() >= 3) {
                    iv4Text1.setText(homeValues.get(2).getName() + "");
                    if (!StringUtils.isEmpty(homeValues.get(2).getNameColor())) {
                        iv4Text1.setTextColor(Color.parseColor(homeValues.get(2).getNameColor()));
                    }
                    iv4Text2.setText(homeValues.get(2).getComment() + "");
                    Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(2).getImageUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).into(iv4);
                    icon.findViewById(R.id.ll1_home_ll3).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(2)));
                }
                addView(icon, wrapParams);
            }
            if ("list".equals(homeDynamicItemBean.getModuleType()))
            {
                addModuleTitle(homeDynamicItemBean);
                // The whole value list goes to a HomeValueAdapter inside a MyListView, and that
                // adapter decides how each row is drawn.
                LinearLayout list = (LinearLayout) this.inflate(this.context, R.layout.home_page_list, null);
                MyListView myListView = (MyListView) list.findViewById(R.id.home_ll5_lv);
                HomeValueAdapter adapter = new HomeValueAdapter(context);
                myListView.setAdapter(adapter);
                List<HomeValue> homeValues = new ArrayList<>();
                adapter.setData((List<HomeValue>) homeDynamicItemBean.getValue());
                addView(list, wrapParams);
            }
            if ("single".equals(homeDynamicItemBean.getModuleType()))
            {
                addModuleTitle(homeDynamicItemBean);
                // The same structure as the list module, but with the single-list layout and a
                // HomePageAdapter.
                LinearLayout list = (LinearLayout) this.inflate(this.context, R.layout.home_page_list_single, null);
                MyListView myListView = (MyListView) list.findViewById(R.id.home_ll5_lv);
                HomePageAdapter adapter = new HomePageAdapter(context);
                myListView.setAdapter(adapter);
                List<HomeValue> homeValues = new ArrayList<>();
                adapter.setData((List<HomeValue>) homeDynamicItemBean.getValue());
                addView(list, wrapParams);
            }


            if ("news".equals(homeDynamicItemBean.getModuleType()))
            {
                addModuleTitle(homeDynamicItemBean);
                // Shows only the first value, as a headline with a source, a date and an image.
                LinearLayout text = (LinearLayout) this.inflate(this.context, R.layout.home_page_news, null);
                TextView text1 = (TextView) text.findViewById(R.id.home_ll2_tv1);
                TextView text2 = (TextView) text.findViewById(R.id.home_ll2_tv2);
                TextView text3 = (TextView) text.findViewById(R.id.home_ll2_tv3);
                ImageView iv2 = (ImageView) text.findViewById(R.id.home_ll2_iv);
                List<HomeValue> homeValues = (List<HomeValue>) homeDynamicItemBean.getValue();


                // Index 0 is read with no size check, so this module needs at least one value.
                text1.setText(homeValues.get(0).getName() + "");
                if (!StringUtils.isEmpty(homeValues.get(0).getNameColor())) {
                    text1.setTextColor(Color.parseColor(homeValues.get(0).getNameColor()));
                }

                // The source and date come from the value's detail object, which must not be null.
                text2.setText(homeValues.get(0).getDetail().getSource() + "");

                text3.setText(homeValues.get(0).getDetail().getDate() + "");

                Picasso.with(context).load("http://gov-services.example/icity" + homeValues.get(0).getImageUrl()).placeholder(R.drawable.avatar_default).error(R.drawable.avatar_default).into(iv2);
                // The click target is the whole home_ll2 container, not the image or a single text
                // view.
                text.findViewById(R.id.home_ll2).setOnClickListener(new ThrottledClickListener(homeDynamicItemBean.getValue().get(0)));
                addView(text, wrapParams);

            }
            // Both types share one layout and one setup. They differ only in the pager height
            // chosen below.
            if ("carousel".equals(homeDynamicItemBean.getModuleType()) || "banner".equals(homeDynamicItemBean.getModuleType()))//轮播图
            {
                addModuleTitle(homeDynamicItemBean);
                LinearLayout carousel = (LinearLayout) this.inflate(this.context, R.layout.home_page_carousel, null);
                // The list and the views below go into fields, not locals, because the adapter,
                // the page listener and autoScrollHandler read them later. If several carousel
                // modules exist, the fields end up holding whichever one was rendered last.
                bannerItems = (List<HomeValue>) homeDynamicItemBean.getValue();

                bannerBottomLayout = (RelativeLayout) carousel.findViewById(R.id.banner_bottom_rl);
                bannerPager = (ViewPager) carousel.findViewById(R.id.top_view_pager);
                indicatorLayout = (LinearLayout) carousel.findViewById(R.id.view_indicater);
                introduceView = (TextView) carousel.findViewById(R.id.view_pager_introduce);


                // An empty list hides the pager and the bottom bar and sets up no adapter,
                // indicators or timer.
                if (bannerItems.size() != 0) {
                    bannerPager.setVisibility(View.VISIBLE);
                    bannerBottomLayout.setVisibility(View.VISIBLE);

                    // Reset before the indicators are rebuilt, so the first dot matches the
                    // enabled state that setupIndicators gives it.
                    currentIndicator = 0;
                    bannerPager.setAdapter(new BannerPagerAdapter(bannerItems, getContext()));
                    // It must run after setAdapter, because it moves the pager to a large starting
                    // position and starts the scroll timer. The page listener is attached only
                    // afterwards, so that first jump does not go through onPageSelected.
                    setupIndicators();
                    setupPageListeners();

                    if ("carousel".equals(homeDynamicItemBean.getModuleType())) {
                        // The carousel height is screen width × 240 / 750 in integer arithmetic. A
                        // 1080 px screen gives 259200 / 750 = 345. The new params replace the ones
                        // from XML, so any layout rules set there for the pager are dropped.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenW(context) * 240 / 750);
                        bannerPager.setLayoutParams(params);
                    } else if ("banner".equals(homeDynamicItemBean.getModuleType())) {
                        // The banner height is screen width × 334 / 720. A 1080 px screen gives
                        // 360720 / 720 = 501.
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenW(context) * 334 / 720);
                        bannerPager.setLayoutParams(params);
                    }
                } else {
                    bannerPager.setVisibility(View.GONE);
                    bannerBottomLayout.setVisibility(View.GONE);
                }
                addView(carousel, wrapParams);
            }
        }

    }

    /**
     * Set by the carousel branch and set to null by removeView. autoScrollHandler and
     * onAttachedToWindow read it.
     */
    private ViewPager bannerPager;
    /**
     * Holds one dot per banner item, rebuilt by setupIndicators.
     */
    private LinearLayout indicatorLayout;
    private TextView introduceView;
    private RelativeLayout bannerBottomLayout;
    /**
     * Index of the enabled dot, in the range 0 to bannerItems.size() - 1. onPageSelected keeps it
     * in step with the pager.
     */
    private int currentIndicator = 0;
    /**
     * Starts empty, so onAttachedToWindow starts no timer before any carousel is rendered.
     * removeView does not clear it.
     */
    List<HomeValue> bannerItems = new ArrayList<>();

    /**
     * Creates one dot per item and starts the auto-scroll chain. The dot's enabled flag marks the
     * current page, and the point_selecter background decides how each state is drawn.
     */
    private void setupIndicators() {
        if (bannerItems.size() > 0) {
            introduceView.setVisibility(VISIBLE);
            // Existing dots are removed first, so setting up the banner again does not add a
            // second set.
            indicatorLayout.removeAllViews();
            for (int i = 0; i < bannerItems.size(); i++) {
                ImageView imageView = new ImageView(getContext());
                imageView.setBackgroundResource(R.drawable.point_selecter);

                // 默认第一页为选中的 图片
                if (i == 0) {
                    imageView.setEnabled(true);
                } else {
                    imageView.setEnabled(false);
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                if (i != 0) {
                    // Every dot except the first gets a 20 px gap on its left. LayoutParams
                    // margins are in pixels, so the gap is not scaled for screen density.
                    params.leftMargin = 20;
                }
                imageView.setLayoutParams(params);
                indicatorLayout.addView(imageView);
            }
            // The pager starts far from position 0 so that the user can also swipe backwards. With
            // 3 items it starts at 30000, and 30000 % 3 = 0, so the first item and the first dot
            // line up.
            bannerPager.setCurrentItem(10000 * bannerItems.size());
            // Pending steps are cleared before the new one is queued, so only one chain of scroll
            // messages is ever running.
            autoScrollHandler.removeCallbacksAndMessages(null);
            autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
        } else {
            introduceView.setVisibility(GONE);
        }


    }

    /**
     * Keeps the dots in step with the pager. It reads the fields, so it always acts on the most
     * recently stored indicator row and item list.
     */
    private void setupPageListeners() {
        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (bannerItems.size() != 0) {
                    // Maps the virtual position back to an item index. With 3 items, position
                    // 30004 becomes 1.
                    position = position % bannerItems.size();
                    // The new dot is enabled before the old one is disabled. When the index is
                    // unchanged, the else branch keeps that single dot enabled.
                    indicatorLayout.getChildAt(position).setEnabled(true);
                    if (position != currentIndicator) {
                        indicatorLayout.getChildAt(currentIndicator).setEnabled(false);
                    } else {
                        indicatorLayout.getChildAt(currentIndicator).setEnabled(true);
                    }
                    currentIndicator = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Returning false leaves touch handling to the pager itself, so swiping still works.
        bannerPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                return false;
            }
        });
    }

    /**
     * Serves an endless sequence of pages that repeat the items in order. It is only created when
     * the item list is non-empty, which keeps the modulo in instantiateItem from dividing by zero.
     */
    class BannerPagerAdapter extends PagerAdapter {

        private List<HomeValue> items = new ArrayList<>();
        private Context context;


        public BannerPagerAdapter(List<HomeValue> items, Context context) {
            this.items = items;
            this.context = context;
        }

        @Override
        public int getCount() {
            // With this count the user can swipe in either direction practically without limit
            // from the middle start position.
            return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Virtual position p shows item p % size. With 3 items, positions 30000, 30001 and
            // 30002 show items 0, 1 and 2.
            final int index = position % items.size();
            // 根据图片地址将图片放入imageview内并添加到viewpager中

            ImageView imageView = new ImageView(context);
            String url = "http://gov-services.example/icity" + items.get(index).getImageUrl();
            Picasso.with(context).load(url).placeholder(R.drawable.banner_default).error(R.drawable.banner_default).into(imageView);
            // FIT_XY stretches the image to fill the page, so a source with a different aspect
            // ratio is distorted rather than cropped.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The page view is added to the container here and also returned as the page key. That
            // is why isViewFromObject can compare by identity.
            container.addView(imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on a banner image stops auto-scrolling. Only another setupIndicators
                    // call or a later attach to the window queues a new message.
                    autoScrollHandler.removeCallbacksAndMessages(null);
                    // Banner clicks go straight to clickEvent with no time-based throttle, unlike
                    // the cells that use ThrottledClickListener.
                    MyApplication.get().clickEvent(items.get(index), context, "");

                }
            });

            return imageView;

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages that the pager no longer keeps are removed, so only a few ImageViews exist at
            // once despite the huge count.
            container.removeView((View) object);
        }
    }

    //自定义定时器操作
    public Handler autoScrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Advances one virtual page and queues the next step 5000 ms later, so the carousel
            // keeps moving until the queue is cleared. A banner click, a new setupIndicators call,
            // removeView() or detaching from the window clears it. The Handler is created without a Looper argument, so it binds to the
            // looper of the thread that builds this view.
            int currentPosition = bannerPager.getCurrentItem();
            // Moves one virtual page forward. Because the adapter repeats the items, the pager
            // goes from the last item to the first without a jump back.
            currentPosition++;
            // The page change fires onPageSelected, which moves the enabled dot.
            bannerPager.setCurrentItem(currentPosition);
            autoScrollHandler.sendEmptyMessageDelayed(0,5000);
        }
    };

    /**
     * Restarts the scroll chain when the view returns to a window, but only while a carousel with
     * items is set up. After removeView, bannerPager is null and no restart happens.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bannerPager != null && bannerItems.size() > 0) {
            // Clearing the queue first prevents a second chain from starting if a step was already
            // pending.
            autoScrollHandler.removeCallbacksAndMessages(null);
            autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    /**
     * Stops the timer before detaching, so no scroll step runs against a pager that is off screen.
     */
    @Override
    protected void onDetachedFromWindow() {
        autoScrollHandler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }


    /**
     * A no-argument overload, separate from ViewGroup.removeView(View). It removes every child,
     * stops scrolling and drops the pager reference. bannerItems keeps its old list.
     */
    public void removeView() {
        removeAllViews();
        // The queue is cleared before bannerPager is set to null, so no pending step can read the
        // null field afterwards.
        autoScrollHandler.removeCallbacksAndMessages(null);
        bannerPager = null;
    }

    /**
     * Holds one HomeValue and forwards clicks on it at most once per 3000 ms. Each cell gets its
     * own instance, so each cell keeps a separate time window.
     */
    class ThrottledClickListener implements View.OnClickListener {
        /**
         * Starts at 0, so the first click is always accepted: the current time in milliseconds is
         * far larger than 3000.
         */
        private long lastClickTime = 0;
        HomeValue value;

        public ThrottledClickListener(HomeValue value) {
            this.value = value;
        }

        @Override
        public void onClick(View v) {
            // A listener created with a null value ignores every click.
            if (value != null) {
                Calendar calendar = Calendar.getInstance();
                // A click is accepted only if more than 3000 ms have passed since the last
                // accepted one. If a click at 10000 is accepted, one at 12000 (a 2000 ms gap) is
                // ignored, and one at 13500 (a 3500 ms gap) is accepted and resets the window. The
                // time is wall-clock time, so changing the device clock shifts the window.
                if (calendar.getTimeInMillis() - lastClickTime > 3000) {
                    lastClickTime = calendar.getTimeInMillis();
                    // The outer view's context is passed on, and the last argument is always an
                    // empty string.
                    MyApplication.get().clickEvent(value, context, "");
                }
            }
        }
    }
}
