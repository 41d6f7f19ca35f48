// Stand-in for the Xiaoneng (Ntalker) chat SDK: what a chat is started with.
package cn.xiaoneng.coreapi;

public class ChatParamsBody {
    public String startPageTitle;
    public String startPageUrl;
    public String headurl;
    public ItemParams itemparams = new ItemParams();

    public static class ItemParams {
        public int clientgoodsinfo_type;
        public int appgoodsinfo_type;
        public int clicktoshow_type;
        public String goods_id;
        public String goods_name;
        public String goods_price;
        public String goods_image;
    }
}
