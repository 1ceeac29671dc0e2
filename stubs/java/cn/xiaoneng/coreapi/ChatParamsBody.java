// Stand-in for the customer-service chat SDK's chat parameters (the fields the code fills).
package cn.xiaoneng.coreapi;

public class ChatParamsBody {
    public String startPageTitle, startPageUrl, erpParam;
    public int clickurltoshow_type;
    public ItemParams itemparams = new ItemParams();

    public static class ItemParams {
        public int appgoodsinfo_type, clientgoodsinfo_type;
        public String itemparam, goods_id, goods_name, goods_price, goods_image, goods_url, goods_showurl;
    }
}
