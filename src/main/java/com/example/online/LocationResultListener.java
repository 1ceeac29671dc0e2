package com.example.online;

import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.ralmerex.util.AppUtils;

/**
 * Builds a multi-line log of each location result and fills the address fields when the result
 * carries them.
 */
class LocationResultListener implements com.baidu.location.b_2 {

	final RegisterInfoActivity activity;

	LocationResultListener(RegisterInfoActivity registerInfoActivity) {
		this.activity = registerInfoActivity;
	}

	//百度定位结果回调
	@Override
	public void a(BDLocation location) {
		//Receive Location，167为服务端定位失败
		if (location == null || location.s() == 167) {
			// Nothing is logged or updated for these results, so earlier address values stay as
			// they are.
			return;
		}
		activity.locationClient.d();
		// 256 is only the starting capacity; the buffer grows as needed for long addresses or many
		// POIs.
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.i());
		sb.append("\nlocType : "); //获取定位类型、定位错误返回码
		sb.append(location.s());
		sb.append("\nlocType description : "); //获取定位类型描述 
		sb.append(location.t());
		sb.append("\nlatitude : "); //获取纬度信息  
		sb.append(location.j());
		sb.append("\nlontitude : "); //获取经度信息  
		sb.append(location.k());
		sb.append("\nradius : "); //获取定位精准度  
		sb.append(location.n());
		sb.append("\nCountryCode : "); //获取国家码  
		sb.append(location.F());
		sb.append("\nCountry : "); //获取国家  
		sb.append(location.E());
		sb.append("\ncitycode : "); //获取城市编码  
		sb.append(location.D());
		sb.append("\ncity : "); //获取城市  
		sb.append(location.C());
		sb.append("\nDistrict : "); //获取区县  
		sb.append(location.G());
		sb.append("\nStreet : "); //获取街道信息  
		sb.append(location.H());
		sb.append("\naddr : "); //获取地址信息  
		sb.append(location.A());
		sb.append("\nUserIndoorState: "); //获取在室内还是室外  
		sb.append(location.c());
		sb.append("\nDirection(not all devices have value): ");
		sb.append(location.w()); //获取方向信息  
		sb.append("\nlocationdescribe: ");
		sb.append(location.J());
		sb.append("\nPoi: "); //POI信息  
		// POIs are joined with ";" after the label. If there are none, the label stays empty.
		if (location.a() != null && !location.a().isEmpty()) {
			for (int i = 0; i < location.a().size(); i++) {
				Poi poi = location.a().get(i);
				sb.append(poi.c() + ";");
			}
		}
		// A describe line is added only for the codes tested here. Any other code gets no describe
		// text.
		if (location.s() == 61) {
			// GPS定位结果 
			sb.append("\nspeed : ");
			sb.append(location.m()); //速度  
			sb.append("\nsatellite : ");
			sb.append(location.u()); //卫星数目  
			sb.append("\nheight : ");
			sb.append(location.l()); //海拔高度 
			sb.append("\ngps status : ");
			sb.append(location.Q()); //gps质量判断 
			sb.append("\ndescribe : ");
			sb.append("gps\u5b9a\u4f4d\u6210\u529f");
		} else if (location.s() == 161) {
			// 网络定位结果            
			if (location.p()) {//判断是否有海拔信息  
				sb.append("\nheight : ");
				sb.append(location.l()); //海拔高度   
			}
			sb.append("\noperationers : ");
			sb.append(location.T()); //获取运营商信息    
			sb.append("\ndescribe : ");
			sb.append("\u7f51\u7edc\u5b9a\u4f4d\u6210\u529f");
		} else if (location.s() == 66) {
			// 离线定位结果 
			sb.append("\ndescribe : ");
			sb.append("\u79bb\u7ebf\u5b9a\u4f4d\u6210\u529f\uff0c\u79bb\u7ebf\u5b9a\u4f4d\u7ed3\u679c\u4e5f\u662f\u6709\u6548\u7684");
		} else if (location.s() == 167) {
			// 服务端定位失败
			sb.append("\ndescribe : ");
			sb.append("\u670d\u52a1\u7aef\u7f51\u7edc\u5b9a\u4f4d\u5931\u8d25\uff0c\u53ef\u4ee5\u53cd\u9988IMEI\u53f7\u548c\u5927\u4f53\u5b9a\u4f4d\u65f6\u95f4\u5230loc-bugs@baidu.com\uff0c\u4f1a\u6709\u4eba\u8ffd\u67e5\u539f\u56e0");
		} else if (location.s() == 63) {
			// 网络异常
			sb.append("\ndescribe : ");
			sb.append("\u7f51\u7edc\u4e0d\u540c\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u901a\u7545");
		} else if (location.s() == 62) {
			// 无有效定位依据
			sb.append("\ndescribe : ");
			sb.append("\u65e0\u6cd5\u83b7\u53d6\u6709\u6548\u5b9a\u4f4d\u4f9d\u636e\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\uff0c\u4e00\u822c\u662f\u7531\u4e8e\u624b\u673a\u7684\u539f\u56e0\uff0c\u5904\u4e8e\u98de\u884c\u6a21\u5f0f\u4e0b\u4e00\u822c\u4f1a\u9020\u6210\u8fd9\u79cd\u7ed3\u679c\uff0c\u53ef\u4ee5\u8bd5\u7740\u91cd\u542f\u624b\u673a");
		}
		// The address text and province, city and county change only when B() is non-null. These
		// fields are shared with ApplyLocationClickListener, so whichever runs last wins.
		if (location.B() != null) {
			activity.tvAddress.setText(location.B() + location.C() + location.G());
			activity.province = location.B();
			activity.city = location.C();
			activity.county = location.G();

		}
		// The log is written even when no address was applied.
		AppUtils.log(sb.toString());
	}
}
