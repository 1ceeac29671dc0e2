/*
 * Handles a Baidu location fix for the registration screen. Null fixes and server-side failures
 * are ignored. Any other fix stops the activity's location client, fills tvAddress and the
 * province, city and county fields, and logs a multi-line description of the fix. The description
 * depends on the location type: GPS details, network altitude and operator, or a fixed status line
 * for the other listed types. Only the log uses the StringBuffer; the screen sees just the address
 * fields, which ApplyLocationClickListener also writes.
 */
package com.example.online;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.Poi;
import com.ralmerex.util.AppUtils;

class LocationResultListener implements BDLocationListener {

	final RegisterInfoActivity activity;

	LocationResultListener(RegisterInfoActivity registerInfoActivity) {
		this.activity = registerInfoActivity;
	}

	//百度定位结果回调
	@Override
	public void onReceiveLocation(BDLocation location) {
		//Receive Location，167为服务端定位失败
		if (location == null || location.getLocType() == 167) {
			// Returning here skips locationClient.stop(), so the client is stopped only once a fix
			// passes this check.
			return;
		}
		// Stopped as soon as a usable fix arrives, before any of the description is built.
		activity.locationClient.stop();
		// The buffer holds only diagnostic text for the single log call at the end; none of it
		// reaches the UI.
		StringBuffer sb = new StringBuffer(256);
		sb.append("time : ");
		sb.append(location.getTime());
		sb.append("\nlocType : "); //获取定位类型、定位错误返回码
		sb.append(location.getLocType());
		sb.append("\nlocType description : "); //获取定位类型描述 
		sb.append(location.getLocTypeDescription());
		sb.append("\nlatitude : "); //获取纬度信息  
		sb.append(location.getLatitude());
		sb.append("\nlontitude : "); //获取经度信息  
		sb.append(location.getLongitude());
		sb.append("\nradius : "); //获取定位精准度  
		sb.append(location.getRadius());
		sb.append("\nCountryCode : "); //获取国家码  
		sb.append(location.getCountryCode());
		sb.append("\nCountry : "); //获取国家  
		sb.append(location.getCountry());
		sb.append("\ncitycode : "); //获取城市编码  
		sb.append(location.getCityCode());
		sb.append("\ncity : "); //获取城市  
		sb.append(location.getCity());
		sb.append("\nDistrict : "); //获取区县  
		sb.append(location.getDistrict());
		sb.append("\nStreet : "); //获取街道信息  
		sb.append(location.getStreet());
		sb.append("\naddr : "); //获取地址信息  
		sb.append(location.getAddrStr());
		sb.append("\nUserIndoorState: "); //获取在室内还是室外  
		sb.append(location.getUserIndoorState());
		sb.append("\nDirection(not all devices have value): ");
		sb.append(location.getDirection()); //获取方向信息  
		sb.append("\nlocationdescribe: ");
		sb.append(location.getLocationDescribe());
		sb.append("\nPoi: "); //POI信息  
		// POI names are appended with a semicolon after each one, and a null or empty list leaves
		// the Poi line with no value.
		if (location.getPoiList() != null && !location.getPoiList().isEmpty()) {
			for (int i = 0; i < location.getPoiList().size(); i++) {
				Poi poi = location.getPoiList().get(i);
				sb.append(poi.getName() + ";");
			}
		}
		// Each listed type code adds its own tail after the POI line; any other code adds nothing
		// more.
		if (location.getLocType() == 61) {
			// GPS定位结果 
			sb.append("\nspeed : ");
			sb.append(location.getSpeed()); //速度  
			sb.append("\nsatellite : ");
			sb.append(location.getSatelliteNumber()); //卫星数目  
			sb.append("\nheight : ");
			sb.append(location.getAltitude()); //海拔高度 
			sb.append("\ngps status : ");
			sb.append(location.getGpsAccuracyStatus()); //gps质量判断 
			sb.append("\ndescribe : ");
			sb.append("gps\u5b9a\u4f4d\u6210\u529f");
		} else if (location.getLocType() == 161) {
			// 网络定位结果            
			if (location.hasAltitude()) {//判断是否有海拔信息  
				// Network fixes print a height only when hasAltitude() is true, while the GPS
				// branch always prints getAltitude().
				sb.append("\nheight : ");
				sb.append(location.getAltitude()); //海拔高度   
			}
			sb.append("\noperationers : ");
			sb.append(location.getOperators()); //获取运营商信息    
			sb.append("\ndescribe : ");
			sb.append("\u7f51\u7edc\u5b9a\u4f4d\u6210\u529f");
		} else if (location.getLocType() == 66) {
			// 离线定位结果 
			sb.append("\ndescribe : ");
			sb.append("\u79bb\u7ebf\u5b9a\u4f4d\u6210\u529f\uff0c\u79bb\u7ebf\u5b9a\u4f4d\u7ed3\u679c\u4e5f\u662f\u6709\u6548\u7684");
		} else if (location.getLocType() == 167) {
			// 服务端定位失败
			sb.append("\ndescribe : ");
			sb.append("\u670d\u52a1\u7aef\u7f51\u7edc\u5b9a\u4f4d\u5931\u8d25\uff0c\u53ef\u4ee5\u53cd\u9988IMEI\u53f7\u548c\u5927\u4f53\u5b9a\u4f4d\u65f6\u95f4\u5230loc-bugs@baidu.com\uff0c\u4f1a\u6709\u4eba\u8ffd\u67e5\u539f\u56e0");
		} else if (location.getLocType() == 63) {
			// 网络异常
			sb.append("\ndescribe : ");
			sb.append("\u7f51\u7edc\u4e0d\u540c\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u901a\u7545");
		} else if (location.getLocType() == 62) {
			// 无有效定位依据
			sb.append("\ndescribe : ");
			sb.append("\u65e0\u6cd5\u83b7\u53d6\u6709\u6548\u5b9a\u4f4d\u4f9d\u636e\u5bfc\u81f4\u5b9a\u4f4d\u5931\u8d25\uff0c\u4e00\u822c\u662f\u7531\u4e8e\u624b\u673a\u7684\u539f\u56e0\uff0c\u5904\u4e8e\u98de\u884c\u6a21\u5f0f\u4e0b\u4e00\u822c\u4f1a\u9020\u6210\u8fd9\u79cd\u7ed3\u679c\uff0c\u53ef\u4ee5\u8bd5\u7740\u91cd\u542f\u624b\u673a");
		}
		// The address text and province, city and county change only when getProvince() is non-null. These
		// fields are shared with ApplyLocationClickListener, so whichever runs last wins.
		if (location.getProvince() != null) {
			// getCity() and getDistrict() are joined without null checks, so a missing part
			// appears as the text null through string concatenation.
			activity.tvAddress.setText(location.getProvince() + location.getCity() + location.getDistrict());
			activity.province = location.getProvince();
			activity.city = location.getCity();
			activity.county = location.getDistrict();

		}
		// Logged only after the address fields are updated, as one AppUtils.log call.
		AppUtils.log(sb.toString());
	}
}
