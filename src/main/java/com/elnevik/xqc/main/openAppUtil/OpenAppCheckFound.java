/*
 * Fetches a floating notice from /api/info/float with no loading dialog and decides whether to
 * show it in DialogForFindNew, based on what OpenAppMsgSF has stored. netToGetFind's success
 * callback hands the result to toParseWindFound. That method reads and rewrites the stored id,
 * show count and yyyyMMdd day, and only then calls showWindFindInfo. This stored record limits a
 * notice to one showing per day, up to floatEffective showings in all.
 */
package com.elnevik.xqc.main.openAppUtil;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.elnevik.xqc.base.ResBaseBean;
import com.elnevik.xqc.main.tabNearby.bean.ResWindowFindBean;
import com.elnevik.xqc.main.tabNearby.dialog.DialogForFindNew;
import com.elnevik.xqc.util.dataSave.OpenAppMsgSF;
import com.elnevik.xqc.util.http.HttpReq;
import com.elnevik.xqc.util.http.HttpReqCallBack;
import com.elnevik.xqc.util.toolsMethod.UtilMethod;

/**
 * 
 * 类描述：打开APP检查发现信息
 */
public class OpenAppCheckFound
{

	/**
	 * Used both to build the request and to obtain the dialog.
	 */
	private AppCompatActivity activity;

	@SuppressWarnings("unused")
	private OpenAppCheckFound()
	{
	}

	public OpenAppCheckFound(AppCompatActivity activity)
	{
		this.activity = activity;
	}


	//---------------------查询发现---------------------
	//---------------------查询发现---------------------

	public void netToGetFind()
	{
		HttpReq.build(activity).setHttpMode(HttpReq.MODE_GET)//
				.setDialogForLoading(null).setUrl("/api/info/float")//
				.setHttpReqCallBack(new HttpReqCallBack<ResWindowFindBean>(new TypeToken<ResBaseBean<ResWindowFindBean>>()
			{
			})
			{
				@Override
				public void succeed(ResWindowFindBean data)
				{
					toParseWindFound(data);
				}
			}).startRequest();
	}


	private void toParseWindFound(ResWindowFindBean data)
	{
		// Clearing here means that when a later notice arrives, it is compared against an empty
		// record.
		if (data == null || data.infoId == 0)
		{//没有信息可展示
			OpenAppMsgSF.getInstance().clearFind();
		}
		else
		{//准备展示

			// showFreq is a boxed Integer, so it is null-checked first; this mode wipes the stored
			// counters and shows on every call.
			if (data.showFreq != null && data.showFreq.intValue() == 2)
			{//app每次打开都显示
				OpenAppMsgSF.getInstance().clearFind();
				showWindFindInfo(data);
				return;
			}

			//获取展示逻辑
			int savedId = OpenAppMsgSF.getInstance().getId();
			int savedNum = OpenAppMsgSF.getInstance().getNum();
			// Appending "" turns whatever getDate returns into a String before the comparisons
			// below.
			String savedDate = OpenAppMsgSF.getInstance().getDate() + "";

			// A different id restarts the count, e.g. stored id 5 with server id 7 saves id 7,
			// count 1 and today's date, then shows.
			if (data.infoId != 0 && (TextUtils.isEmpty(savedDate) || data.infoId != savedId))
			{//新的信息，首次弹出
				OpenAppMsgSF.getInstance().clearFind();
				OpenAppMsgSF.getInstance().saveId(data.infoId);
				OpenAppMsgSF.getInstance().saveNum(1);
				OpenAppMsgSF.getInstance().saveDate(UtilMethod.longToDataTime(System.currentTimeMillis(), "yyyyMMdd"));
				showWindFindInfo(data);
				return;
			}
			else if (savedDate.equals(UtilMethod.longToDataTime(System.currentTimeMillis(), "yyyyMMdd")))
			{//今天弹过了
				// The same id has already been shown today, so nothing is shown and nothing is
				// saved.
				return;
			}
			else if (savedNum < data.floatEffective)
			{//还有展示次数
				// With floatEffective 3 and a stored count of 1 from an earlier day, the count
				// becomes 2 and the notice shows; once the count reaches 3, the next branch stops
				// it.
				OpenAppMsgSF.getInstance().saveNum(savedNum + 1);
				OpenAppMsgSF.getInstance().saveDate(UtilMethod.longToDataTime(System.currentTimeMillis(), "yyyyMMdd"));
				showWindFindInfo(data);
				return;
			}
			else
			{//没有展示次数了
				return;
			}
		}
	}

	private void showWindFindInfo(ResWindowFindBean data)
	{
		// The values go to the shared instance returned by getInstance.
		DialogForFindNew.getInstance(activity).setVaues(data);
	}


}
