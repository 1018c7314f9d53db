// Stands in for WeChat's OAuth service: the sign-in code gives the user's openid and nickname; the avatar is
// a placeholder picture the server stand-in serves (stubs/server/data/img/avatar.png).
package weixin.oauth;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class WxOAuthUser {
    public final String openid;
    public final String nickname;
    public final String headimgurl;

    public WxOAuthUser(String code) {
        openid = "o" + UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        nickname = "微信用户" + openid.substring(1, 7);
        headimgurl = "http://img-host.example/img/avatar.png";
    }
}
