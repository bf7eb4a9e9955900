// Stand-in for the app's backend (not part of the app): the HTML pages the app opens in WebViews,
// made from the same state as the JSON answers. Radio pages link to quting://x?action=openpage&url=…,
// which the app turns into its radio player.
package server;

import java.net.URLEncoder;
import java.util.List;

import server.ApiServer.Raw;
import server.ApiServer.Req;

class Pages {

    private final Store st;
    private final String base;
    private final Api api;

    Pages(Store st, String base, Api api) { this.st = st; this.base = base; this.api = api; }

    /** The page for this request, or null when the path is not a page. */
    Raw page(Req r) throws Exception {
        StringBuilder b = new StringBuilder();
        switch (r.path) {
            case "voiced_radioIndexV1":
                for (Store.RadioGroup g : st.seed.radio_groups) {
                    b.append("<h3><a href=\"").append(open(base + "voiced_radioListv1?format=html&typeId=" + g.id + "&type=" + g.type))
                            .append("\">").append(esc(g.name)).append("</a></h3>");
                    stations(b, g);
                }
                return html("电台", b);
            case "voiced_radioListv1":
                if (!r.s("format").equals("html")) return null;
                Store.RadioGroup g = st.group(r.i("typeId", -1));
                if (g == null) return html("电台", b.append("<p>没有该分类</p>"));
                stations(b, g);
                return html(g.name, b);
            case "voiced_inviteuse":
                b.append("<h3>做任务赚积分</h3><ul>");
                for (Store.Task t : st.seed.tasks) b.append("<li>").append(esc(t.name)).append("：+").append(t.integral).append("积分</li>");
                b.append("</ul><h3>收听奖励</h3><ul>");
                for (Store.Milestone m : st.seed.listen_milestones_minutes)
                    b.append("<li>当日收听").append(m.time).append("分钟：+").append(m.integral).append("积分</li>");
                b.append("</ul><h3>积分兑换会员</h3><ul>");
                for (Store.Exchange e : st.seed.exchange_vip)
                    b.append("<li>").append(e.integral).append("积分兑换").append(e.time).append(e.time_unit).append("会员</li>");
                b.append("<li>").append(st.seed.points_per_vip_year).append("积分兑换1年会员</li></ul>");
                b.append("<h3>邀请好友</h3><p>每邀请一位好友注册，+").append(st.seed.invite_reward).append("积分</p>");
                return html("如何赚积分", b);
            case "voiced_invite": {
                Store.Book book = st.books.get(r.i("book_id", -1));
                if (book != null) b.append("<h3>《").append(esc(book.title)).append("》</h3><p>").append(esc(book.intro))
                        .append("</p><p>作者：").append(esc(book.author)).append("　播音：").append(esc(book.announcer)).append("</p>");
                b.append("<h3>邀请规则</h3><p>好友通过你的邀请注册成功，你可获得").append(st.seed.invite_reward).append("积分。</p>");
                Store.User u = st.userByToken(r.token);
                if (u != null) {
                    int n = 0;
                    for (Store.User x : st.users) if (x.invitedBy == u.id) n++;
                    b.append("<p>你已邀请").append(n).append("位好友。</p>");
                }
                return html("邀请好友", b);
            }
            case "voiceduser_signinrule":
                b.append("<p>每日签到可获得积分，连续签到奖励递增，7天为一个周期，中断后从第1天重新开始。</p><ul>");
                for (int i = 0; i < st.seed.sign_rewards.length; i++)
                    b.append("<li>第").append(i + 1).append("天：+").append(st.seed.sign_rewards[i]).append("积分</li>");
                return html("签到规则", b.append("</ul>"));
            case "voiceduser_scorelog":
            case "voiceduser_trade": {
                boolean points = r.path.equals("voiceduser_scorelog");
                Store.User u = st.userByToken(r.token);
                if (u == null) return html(points ? "积分明细" : "交易记录", b.append("<p>请先登录</p>"));
                List<Store.Trade> l = points ? u.points : u.trades;
                b.append("<p>").append(points ? "当前积分：" + u.integral : "当前余额：" + u.money).append("</p>");
                if (l.isEmpty()) b.append("<p>暂无记录</p>");
                b.append("<table>");
                for (Store.Trade t : l)
                    b.append("<tr><td>").append(Api.time(t.time, "yyyy-MM-dd HH:mm")).append("</td><td>").append(esc(t.text))
                            .append("</td><td>").append(t.amount > 0 ? "+" : "").append(t.amount).append("</td></tr>");
                return html(points ? "积分明细" : "交易记录", b.append("</table>"));
            }
            case "user_unregister": {
                Store.User u = st.userByToken(r.token);
                if (u == null) return html("注销账号", b.append("<p>请先登录</p>"));
                if (r.s("confirm").equals("1")) {
                    st.unregister(u);
                    return html("注销账号", b.append("<p>账号已注销。</p><p><a href=\"quting://x?action=index\">返回首页</a></p>"));
                }
                b.append("<p>账号：").append(esc(u.username)).append("</p><p>注销后将无法登录，账户余额").append(u.money)
                        .append("、积分").append(u.integral).append("及会员权益将一并作废。</p><p><a href=\"")
                        .append(base).append("user_unregister?format=html&amp;confirm=1&amp;token=").append(r.token).append("\">确认注销</a></p>");
                return html("注销账号", b);
            }
            default:
                return null;
        }
    }

    private void stations(StringBuilder b, Store.RadioGroup g) throws Exception {
        b.append("<ul>");
        for (Store.Station s : st.seed.stations) {
            if (s.type_id != g.id) continue;
            b.append("<li><a href=\"").append(open(base + "voiced_radioListv1?format=html&channelId=" + s.id + "&typeId=" + g.id + "&type=" + g.type))
                    .append("\">").append(esc(s.name)).append("</a> <small>正在播放：").append(esc(s.program)).append("</small></li>");
        }
        b.append("</ul>");
    }

    private static String open(String url) throws Exception {
        return "quting://x?action=openpage&amp;url=" + URLEncoder.encode(url, "UTF-8");
    }

    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    private static Raw html(String title, StringBuilder body) throws Exception {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
        return new Raw("text/html; charset=utf-8", page.getBytes("UTF-8"));
    }
}
