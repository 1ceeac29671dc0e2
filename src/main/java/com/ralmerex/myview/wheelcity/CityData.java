package com.ralmerex.myview.wheelcity;

public class CityData {
    public static String[] provinces = {"北京市", "上海市", "广东省", "浙江省"};
    public static String[][] cities = {{"北京市"}, {"上海市"}, {"广州市", "深圳市"}, {"杭州市", "宁波市"}};
    public static String[][][] counties = {
            {{"东城区", "西城区", "朝阳区", "海淀区"}},
            {{"黄浦区", "徐汇区", "浦东新区"}},
            {{"天河区", "越秀区", "海珠区"}, {"福田区", "罗湖区", "南山区"}},
            {{"上城区", "西湖区", "拱墅区"}, {"海曙区", "江北区", "鄞州区"}}};
}
