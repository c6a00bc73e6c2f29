package com.bravafen.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.bravafen.R;
import com.bravafen.activity.RecipeDetailsActivity;
import com.bravafen.adapter.BabyRecipesLVAdapter;
import com.bravafen.app.GlobalApplication;
import com.bravafen.base.BaseFragment;
import com.bravafen.bean.BabyRecipesBean;
import com.bravafen.bean.MsgBean;
import com.bravafen.net.API;
import com.bravafen.util.SharedPreferencesUtil;
import com.bravafen.util.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 展示每周食谱数据--星期三
 */
public class WeekRecipesFragment3 extends BaseFragment {
    private ListView lv_recipes;

    private BabyRecipesLVAdapter adapter;
    /**
     * Holds the parsed recipes for this day. Each successful response replaces it rather than
     * merging, and a new adapter is built around it.
     */
    private List<BabyRecipesBean> list;
    private ImageView image;

    /**
     * Called to have the fragment instantiate its user interface view.
     * <p>
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * {@link #onCreate(Bundle)} and {@link #onActivityCreated(Bundle)}.
     * <p>
     * <p>If you return a View from here, you will later be called in
     * {@link #onDestroyView} when the view is being released.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate
     *                           any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's
     *                           UI should be attached to.  The fragment should not add the view itself,
     *                           but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     *                           from a previous saved state as given here.
     * @return Return the View for the fragment's UI, or null.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // 配置图片缓存策略
        ImageLoader imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so every fragment that builds its view runs
        // this init on the same instance, with the hosting activity as context.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_week, container, false);
        lv_recipes = (ListView) v.findViewById(R.id.lv_recipes);
        toRecipeDetails();
        image = (ImageView) v.findViewById(R.id.image);
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Token and class id are reread on every start, so returning to this page sends the
        // request again. It is the same request the other day pages send; only the index read from
        // the reply differs.
        String TOKEN = SharedPreferencesUtil.getSharePreStr(getActivity(), "bravaFen", "TOKEN");
        int ClassID = SharedPreferencesUtil.getSharePreInt(getActivity(), "bravaFen", "ClassID");

        AbRequestParams params = new AbRequestParams();
        params.put("token", TOKEN);
        params.put("pid", ClassID);

        // 发送请求
        doGet(API.URL_RECIPES, params, true);
    }

    @Override
    protected void responseDataCallback(String url, String content) {
        // Only a code of 200 with non-empty data changes the views. Any other reply leaves both
        // the list and the image as they were.
        MsgBean bean = JSON.parseObject(content, MsgBean.class);
        if (bean.getCode() == 200 && StringUtil.isNotEmpty(bean.getData())) {
            try {
                // data is a JSON array of day entries, each a JSON array of recipes, and this page
                // reads only index 2. With seven entries, entry 2 is shown; with two entries,
                // index 2 is never reached and nothing changes.
                JSONArray array = new JSONArray(bean.getData());
                for (int i = 0; i < array.length(); i++) {
                    String str = array.getString(i);
                    // 只能获取getData索引值为2的食谱数据
                    if (i == 2 && str != null) {
                        list = JSON.parseArray(str, BabyRecipesBean.class);
                        // An empty day hides the list, shows the image and returns.
                        if (list.size() == 0) {
                            // 隐藏ListView,旁边显示图片
                            lv_recipes.setVisibility(View.GONE);
                            this.image.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            // 隐藏图片，显示ListView
                            this.image.setVisibility(View.GONE);
                            lv_recipes.setVisibility(View.VISIBLE);
                            // A new adapter is built for each response instead of updating an
                            // existing one.
                            adapter = new BabyRecipesLVAdapter(list, getActivity());
                            lv_recipes.setAdapter(adapter);
                        }
                    }
                }
            } catch (JSONException e) {
                // A malformed data string is only logged. Errors from fastjson's parsing are a
                // different exception class and are not caught here.
                e.printStackTrace();
            }

        }

    }

    /**
     * ListView跳转至食谱详情列表
     */
    private void toRecipeDetails() {
        // Every row opens the same details screen, and neither position nor id is passed on.
        lv_recipes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GlobalApplication.openActivity(getActivity(), RecipeDetailsActivity.class);
            }
        });
    }

}
