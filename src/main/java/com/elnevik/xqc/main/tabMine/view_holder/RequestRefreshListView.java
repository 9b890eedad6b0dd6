/*
 * Paged list view backed by HTTP. load(offset) sends one GET with first and limit, and the success
 * callback parses the page, updates the paging state, replaces or appends dataList, then refreshes
 * the footer and adapter. Pulling down and requestData restart at offset 0; the scroll listener
 * asks for the next page when the footer row comes into sight. loading, hasMore, pageFailed and
 * first are shared between the callbacks and the scroll listener. reqSeq lets only the newest
 * request's answer or failure change them. Call init to create the adapter, and set the url, bean
 * and request map before the first load.
 */
package com.elnevik.xqc.main.tabMine.view_holder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.R;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabMine.bean.RefreshAdapterBaseBean;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 分页请求的列表：下拉刷新，滑到底部加载下一页，无数据/没有更多的提示.
 * <p>
 * 服务端约定（每个用它的列表都按此应答）：GET url，参数为 requestMap + first（已加载的行数，从0起）
 * + limit（{@link #LIMIT}）；应答 {errorCode, errorMsg, data}，data 为这一页的行（JSON数组，字段同 bean 类），不超过 limit 行，
 * 少于 limit 行即最后一页。setPraseJson 可换成读其它结构的解析（如 {totalPoint, list:[...]}），
 * 分页按它返回的行数算.
 * <p>
 * 布局属性（R.styleable.RequestRefreshListView，如 app:rrl_url="/api/..."）：rrl_url 路径，rrl_bean 行的 bean 类名，
 * rrl_adapter 行的 adapter 类名（构造函数 (Context, List)，由 init() 创建，显示 getDataList()）.
 * setUrl / setJavaBeanClass 覆盖布局里的值.
 */
public class RequestRefreshListView extends LinearLayout {

    /**
     * A page shorter than this ends paging: a 20-row page sets hasMore, a 19-row page clears it.
     */
    public static final int LIMIT = 20;

    private final PtrClassicFrameLayout ptr;
    private final ListView listView;
    private final View footer;
    private final TextView tvMore;
    private final View emptyView;
    /**
     * Shows the rows through the adapter. init hands this same list to the adapter, so the list is
     * changed in place and never replaced.
     */
    private final List<RefreshAdapterBaseBean> dataList = new ArrayList<RefreshAdapterBaseBean>();
    /**
     * Class name from rrl_adapter. When it is null, init returns without creating or setting any
     * adapter.
     */
    private final String adapterClass;
    private BaseAdapter adapter;
    private String url;
    private Class<? extends RefreshAdapterBaseBean> beanClass;
    private Map<String, Object> requestMap;
    /**
     * Default parser, used until setPraseJson replaces it.
     */
    private PraseJson praseJson = new PraseJsonCommonImp();
    private RequestDataAdapter dataAdapter;
    private boolean showEmptyView = true;
    /**
     * Starts false, so the scroll listener never pages before a first page has arrived.
     */
    private boolean hasMore;
    /**
     * True from load until the matching answer or failure arrives. While it is set, scrolling
     * triggers no further page loads.
     */
    private boolean loading;
    /** a page failed: no paging on until the user scrolls again */
    private boolean pageFailed;
    /** rows loaded so far: the next page's first */
    private int first;
    /** the latest request; older answers are dropped */
    private int reqSeq;

    @SuppressWarnings("unchecked")
    public RequestRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RequestRefreshListView);
        // Null when the attribute is absent; setUrl can supply or replace the path later.
        url = a.getString(R.styleable.RequestRefreshListView_rrl_url);
        String bean = a.getString(R.styleable.RequestRefreshListView_rrl_bean);
        adapterClass = a.getString(R.styleable.RequestRefreshListView_rrl_adapter);
        a.recycle();
        try {
            if (bean != null) {
                // An unknown bean class name fails while the view is being inflated, not on the
                // first request.
                beanClass = (Class<? extends RefreshAdapterBaseBean>) Class.forName(bean);
            }
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }

        listView = new ListView(context);
        ptr = new PtrClassicFrameLayout(context);
        // The ListView sits inside the pull-to-refresh frame, and the frame fills this vertical
        // layout.
        ptr.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(ptr, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        footer = LayoutInflater.from(context).inflate(R.layout.lists_footer, listView, false);
        tvMore = (TextView) footer.findViewById(R.id.lists_tv_more);
        emptyView = footer.findViewById(R.id.lists_ll_empty);
        // The footer is added unselectable and stays the last row, so totalItemCount always counts
        // it and the bottom check in onScroll can see it.
        listView.addFooterView(footer, null, false);

        ptr.setMode(PtrFrameLayout.Mode.REFRESH);
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always reloads from offset 0; any page still in flight is superseded
                // through reqSeq.
                load(0);
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    // A new touch scroll clears the failure flag, so one deliberate scroll retries
                    // the failed page. Without this, every onScroll near the bottom would resend
                    // the request.
                    pageFailed = false;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // the footer row is in sight: next page
                if (hasMore && !loading && !pageFailed && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    load(first);
                }
            }
        });
    }

    /**
     * 创建布局里指定的 adapter（只一次）
     */
    public void init() {
        // Returns at once on a second call, and always when no adapter class was given in the
        // layout.
        if (adapter != null || adapterClass == null) {
            return;
        }
        try {
            // Needs a public (Context, List) constructor. Any reflection failure is rethrown as a
            // RuntimeException.
            adapter = (BaseAdapter) Class.forName(adapterClass).getConstructor(Context.class, List.class)
                    .newInstance(getContext(), dataList);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        listView.setAdapter(adapter);
    }

    /**
     * 从第一页重新加载
     */
    public void requestData() {
        load(0);
    }

    private void load(final int offset) {
        // Each load takes a new sequence number, and the callbacks compare it with reqSeq. If a
        // refresh starts while page 2 is loading, page 2's answer is dropped instead of being
        // appended to the refreshed list.
        final int seq = ++reqSeq;
        loading = true;
        // Shows the loading text straight away, before the request is sent.
        updateFooter();
        HashMap<String, Object> map = new HashMap<String, Object>();
        if (requestMap != null) {
            // Copies the caller's map so it is never modified. first and limit are put afterwards,
            // so they win over keys of the same name in requestMap.
            map.putAll(requestMap);
        }
        // Number of rows already loaded, for example 40 when asking for the third page.
        map.put("first", offset);
        map.put("limit", LIMIT);
        HttpReq.build(getContext())
                .setHttpMode(HttpReq.MODE_GET)
                .setUrl(url)
                .setParamMap(map)
                .setDialogForLoading(null)
                // two lists may share a path (with other parameters)
                .setIsSupportSync(true)
                .setHttpReqCallBack(new HttpReqCallBack<JsonElement>(new TypeToken<ResBaseBean<JsonElement>>() {
                }) {
                    @Override
                    public void succeed(JsonElement data) {
                        // A stale answer returns before touching loading, because that flag now
                        // belongs to the newer request.
                        if (seq != reqSeq) {
                            return;
                        }
                        stopLoading();
                        pageFailed = false;
                        // A missing or JSON-null data field is parsed as an empty array, giving an
                        // empty page that ends paging.
                        String json = data == null || data.isJsonNull() ? "[]" : data.toString();
                        List<? extends RefreshAdapterBaseBean> page = praseJson.praseJsonStr(json, beanClass);
                        // Example: offset 20 and 20 rows give hasMore true and first 40; 7 rows
                        // give hasMore false and first 27. Both values are computed before
                        // dataAdapter can change the row count.
                        hasMore = page.size() >= LIMIT;
                        first = offset + page.size();
                        if (dataAdapter != null) {
                            page = dataAdapter.adapterData(page);
                        }
                        // Old rows are cleared only when the first page arrives, so they stay
                        // visible during a refresh and survive a failed one.
                        if (offset == 0) {
                            dataList.clear();
                        }
                        dataList.addAll(page);
                        updateFooter();
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onUnSucceed(int errorCode, String msg) {
                        // All four failure paths go through failed with this request's sequence
                        // number.
                        failed(seq);
                    }

                    @Override
                    public void onUnSucceedForce(int errorCode, String msg) {
                        failed(seq);
                    }

                    @Override
                    public void onFailure(String failureMsg) {
                        failed(seq);
                    }

                    @Override
                    public void onHttpError() {
                        failed(seq);
                    }
                }).startRequest();
    }

    private void failed(int seq) {
        // A failure of a superseded request changes nothing.
        if (seq == reqSeq) {
            stopLoading();
            // Blocks scroll paging until the next touch scroll. Pulling to refresh and requestData
            // still reload, because they call load directly.
            pageFailed = true;
            updateFooter();
        }
    }

    private void stopLoading() {
        loading = false;
        // Ends the pull-to-refresh indicator whichever way the load was started.
        ptr.refreshComplete();
    }

    /** "loading" while a page loads, "no more" after the last page, the empty view when there are no rows */
    private void updateFooter() {
        boolean empty = dataList.isEmpty();
        tvMore.setText(loading ? "正在加载..." : "没有更多了");
        // Loading shows the loading text; idle with rows and no next page shows the no-more text;
        // idle with no rows hides the text. Until the first call, the footer keeps its layout
        // state.
        tvMore.setVisibility(loading || !empty && !hasMore ? VISIBLE : GONE);
        // The empty view appears only when idle, with no rows, and showEmptyView set.
        emptyView.setVisibility(!loading && empty && showEmptyView ? VISIBLE : GONE);
    }

    public ListView getListView() {
        return listView;
    }

    public List<? extends RefreshAdapterBaseBean> getDataList() {
        // Returns the live list; after changing it, callers must call notifyDataSetChanged.
        return dataList;
    }

    public void notifyDataSetChanged() {
        // Does nothing until init has created an adapter.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setDivider(Drawable divider) {
        listView.setDivider(divider);
    }

    public void addHeaderView(View view) {
        // Header rows count in the positions passed to item click listeners.
        listView.addHeaderView(view);
    }

    /**
     * 禁止下拉刷新
     */
    public void forbitRefresh() {
        // Turns off only the pull gesture; paging on scroll keeps working.
        ptr.setMode(PtrFrameLayout.Mode.NONE);
    }

    public void setRequestMap(Map<String, Object> requestMap) {
        // Stored by reference and copied on every load, so later changes to the map apply from the
        // next page on.
        this.requestMap = requestMap;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setJavaBeanClass(Class<? extends RefreshAdapterBaseBean> beanClass) {
        this.beanClass = beanClass;
    }

    public void setDataAdapter(RequestDataAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
    }

    public void setPraseJson(PraseJson praseJson) {
        this.praseJson = praseJson;
    }

    /**
     * 底部提示用灰底（配合灰色的列表）
     */
    public void setMoreViewGary(boolean gray) {
        footer.setBackgroundResource(gray ? R.color.bg_gray : R.color.white);
    }

    /**
     * false: 没有数据时不显示无数据视图
     */
    public void setShowEmptyView(boolean showEmptyView) {
        this.showEmptyView = showEmptyView;
        // Applies the new setting to the footer at once rather than waiting for the next load.
        updateFooter();
    }
}
