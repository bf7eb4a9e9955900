package server;

import server.Store.User;

/** Test only: marks an order paid, as a pay service's confirmation would, and grants its VIP time or coins. No route of the server can. */
public final class Payments {

    private Payments() {
    }

    public static boolean markPaid(ApiServer server, String orderNo) {
        Store st = server.store;
        synchronized (st) {
            for (Store.Order o : st.orders) {
                if (!o.orderNo.equals(orderNo) || o.paid) continue;
                o.paid = true;
                User u = st.userById(o.userId);
                if (o.rechargeType == 4) {
                    for (Store.VipProduct p : st.seed.vip_products)
                        if (p.product.equals(o.productId)) server.api.extendVip(u, 30L * 86400 * p.months * (p.months >= 12 ? o.year : 1));
                    st.trade(u, "vip", o.amount, "开通会员");
                } else {
                    for (Store.RechargeProduct p : st.seed.recharge_products)
                        if (p.product.equals(o.productId)) u.money += p.realpoint + p.falsepoint;
                    st.trade(u, "recharge", o.amount, "充值");
                }
                return true;
            }
            return false;
        }
    }
}
