/*
 * Collects endpoint URL strings grouped by feature, plus two SDK app id strings and a mutable
 * static IWXAPI handle, WX_API, which is null until assigned. Most URLs are a path concatenated
 * onto one of two bases: SERVER_URL_BASE, which already ends in the api segment, or
 * NEW_SERVER_URL_BASE, which does not. The statistics group is partly hard-coded, since INIT_API,
 * EXIT_API and DURATION_API spell out their host instead of using POINT_STATISTICS. Every field
 * but WX_API is a compile-time constant, so Java copies its value into each calling class, and
 * those classes must be recompiled after a change.
 */
package com.velvenia.neets.constant;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 保存所有接口地址
 */

public class ResourceConstants {


    // ---------------服务器地址--------------------------------------------------------------------------------------------------------

    public static IWXAPI WX_API;

    /**
     * TENCENTAPI and WECHATAPI are app id strings, not URLs, and use neither base, so moving
     * servers leaves them untouched; WX_API above is the only field that is not final.
     */
    public static final String TENCENTAPI = "YOUR_QQ_APP_ID";

    public static final String WECHATAPI = "YOUR_WECHAT_APP_ID";

    /**
     * Standalone base derived from neither server base, so it has to be edited separately when
     * hosts change; nothing in this class is built on it.
     */
    public static final String API_SHARE_H5 = "http://streamhub.example";

    /**
     * Ends with the api segment and no trailing slash, so each path appended to it starts with a
     * slash and the result has exactly one separator; adding a slash here would put a double slash
     * into every endpoint built on this base.
     */
    public static final String SERVER_URL_BASE = "https://streamhub.example/api";

    /**
     * Built like the rest of the old-base group: base plus a fixed path with no query string, so
     * no parameters are carried in the constant itself.
     */
    public static final String URL_PROBLEM = SERVER_URL_BASE + "/error/url/add";

    /**
     * Lacks the api segment, so endpoints on this base that need it spell /api out themselves
     * (message center, community), while others such as BANNER, BLACK_WHITE and the play-links
     * group sit directly under the root. Moving a path from one base to the other therefore adds
     * or drops that segment.
     */
    public static final String NEW_SERVER_URL_BASE = "https://app.streamhub.example";

    /**
     * Lives on the new base, while the older subscription list API_MY_SUBSCRIBE_LIST_URL uses
     * SERVER_URL_BASE; each moves only with its own base.
     */
    public static final String NEW_MY_DESCRIBE = NEW_SERVER_URL_BASE + "/subscribe-logs";
    // ---------------对接数据云接口地址--------------------------------------------------------------------------------------------------------
    // 所有影视类型
    public static final String API_GET_ALLCATEGORY_URL = SERVER_URL_BASE + "/video/allCategories";
    // 每日推荐内容
    public static final String API_END_RECOMMENDATION_URL = SERVER_URL_BASE + "/video/search";
    // 获取推荐视频列表（3用户）
    public static final String API_REALTIVE_NUMBER_URL = SERVER_URL_BASE + "/video/realtiveNum";
    // 查询收藏列表接口
    public static final String API_MY_SUBSCRIBE_LIST_URL = SERVER_URL_BASE + "/video/subscribe";
    // 获取已看过列表（3用户）
    public static final String API_MY_WATCHED_LIST_URL = SERVER_URL_BASE + "/video/reach";
    // 最新App版本
    public static final String API_UPDATE = SERVER_URL_BASE + "/app-version/latest/";
    // 今日更新
    public static final String API_TODAY_RECORD_URL = SERVER_URL_BASE + "/operateLog/today";
    // 更早更新
    public static final String API_EARLIER_RECORD_URL = SERVER_URL_BASE + "/operateLog/morelogs";
    // 所有记录
    public static final String API_MESSAGE_RECORD_URL = SERVER_URL_BASE + "/jmessage/list-messages";
    // 昨日更新
    public static final String API_YESTERDAY_RECORD_URL = SERVER_URL_BASE + "/operateLog/yesterday";
    // 七天
    public static final String API_PREWEEK_RECORD_URL = SERVER_URL_BASE + "/operateLog/preweeklogs";
    // 所有记录中 接受消息 和 不接受消息 的开关
    public static final String API_RECEPT_MESSAGE = SERVER_URL_BASE + "/users/syssetting/resume-push";
    /**
     * Shares the /users/syssetting/ prefix with API_RECEPT_MESSAGE and differs only in the last
     * segment, so the two constants together give the on and off states of the switch.
     */
    public static final String API_STOP_MESSAGE = SERVER_URL_BASE + "/users/syssetting/stop-push";
    // ---------------个人中心接口地址--------------------------------------------------------------------------------------------------------
    // 发送验证码
    public static final String API_MINE_GETVALIDATECODE_URL = SERVER_URL_BASE + "/users/smses/login";
    // 手机快捷登录
    public static final String API_MINE_MOBILELOGIN_URL = SERVER_URL_BASE + "/register/app-register";
    // 绑定手机
    public static final String API_BIND_PHONE = SERVER_URL_BASE + "/register";
    // 上传头像
    public static final String API_MINE_UPLOADIMAGE_URL = SERVER_URL_BASE + "/users/updateAvter";
    // 修改用户昵称
    public static final String API_MINE_EDITNICKNAME_URL = SERVER_URL_BASE + "/users/updateNickName";
    // 修改个性签名
    public static final String API_MINE_EDITSIGN_URL = SERVER_URL_BASE + "/users/updateSign";
    // 注消账号
    public static final String API_MINE_UNBINDMOBILE_URL = SERVER_URL_BASE + "/register/unbind";
    // 意见反馈
    public static final String API_MINE_FEEDBACK_URL = SERVER_URL_BASE + "/reportproblem/create-problem";
    // 新的收藏相关接口，获取全部创建的收藏夹
    public static final String API_GETCREATE_LIST = SERVER_URL_BASE + "/col-videos/list";
    // 删除列表
    public static final String API_DELETE_LIST = SERVER_URL_BASE + "/col-videos/delete";
    // 新建列表
    public static final String API_CREATE_DRAMA = SERVER_URL_BASE + "/col-videos/create";
    // 更新列表
    public static final String API_UPDATE_DRAMA = SERVER_URL_BASE + "/col-videos/update";
    // 收藏视频
    public static final String API_CREATE_ITEM = SERVER_URL_BASE + "/col-videos/series";
    // 添加单个视频
    public static final String API_ADD_ITEM = SERVER_URL_BASE + "/col-videos/add-item";
    // 移除单个视频
    public static final String API_DELETE_ITEM = SERVER_URL_BASE + "/col-videos/remove-item";
    // 收藏列表详情 ---好资源
    public static final String API_DRAMA_CREATE_DETAIL = SERVER_URL_BASE + "/col-videos/detail";
    // 收藏列表详情 ---好资源
    public static final String API_DRAMA_DETAIL = SERVER_URL_BASE + "/col-videos-recommend/detail";
    // 推荐收藏列表
    public static final String API_DRAMA_LIST = SERVER_URL_BASE + "/col-videos-recommend/series";
    // 我的收藏
    public static final String API_COLLECTION_DRAMA_LIST = SERVER_URL_BASE + "/col-videos/favorite-list";
    // 收藏列表
    public static final String API_COLLECTION_DRAMA = SERVER_URL_BASE + "/col-videos/add-favorite";
    // 取消收藏列表
    public static final String API_CANCLE_COLLECTION = SERVER_URL_BASE + "/col-videos/remove-favorite";
    // 推荐视频 列表
    public static final String API_RECOMMEND_VIDEOLIST = SERVER_URL_BASE + "/col-videos-recommend/list";
    // 我的收藏 --- 私有
    public static final String FAVORITE_LIST = SERVER_URL_BASE + "/col-videos/private-favorite-list";
    // 我创建的列表 --- 私有
    public static final String MY_HOUSE = SERVER_URL_BASE + "/col-videos/private-list";
    // 所有网站来源
    public static final String API_ALL_WEBSOURCE = SERVER_URL_BASE + "/websites";
    /**
     * Part of the /full-text group on the old base along with API_GRAB_THEMES, API_GRAB_THEME and
     * API_WEB_SOURCE; unlike API_WEB_SOURCE it ends without a slash.
     */
    public static final String API_NEWWEBSEACH = SERVER_URL_BASE + "/full-text/grab-datas";
    // 收藏视频
    public static final String API_SUBSCRIBER_VIDEO = SERVER_URL_BASE + "/subscriber";
    // 标记视频是否已看过
    public static final String API_VIDEO_REACH = SERVER_URL_BASE + "/subscriber/reach/{videoId}?reachAllSeries=0";
    // 取消标记视频已看过
    public static final String API_CANCLE_VIDEO_WATCHED = SERVER_URL_BASE + "/video/reach/cancle";
    // 标记视频全集已看过
    public static final String API_MARK_VIDEO_WATCHED = SERVER_URL_BASE + "/subscriber/reach";
    // 取消收藏视频
    public static final String AIP_CANCLE_SUBSCRIBER = SERVER_URL_BASE + "/subscriber/cancle";
    // 保存到视频搜索记录
    public static final String API_SEARCH_URL = SERVER_URL_BASE + "/hotsearch/list";
    // 获取热搜中的热度词
    public static final String HOT_WORD = SERVER_URL_BASE + "/hotsearch/words";
    // 搜索剧单
    public static final String SEACH_DRAMA = SERVER_URL_BASE + "/col-videos-recommend/query";
    // 视频通过Elastic搜索关键字（搜索页 搜索按钮）
    public static final String API_SEARCHVIDEO_BY_KEYWORD_URL = SERVER_URL_BASE + "/hotsearch/list";
    // 视频通过Elastic搜索标签搜索 （首页 视频按钮）
    public static final String API_SEARCHVIDEO_BY_TAG_URL = SERVER_URL_BASE + "/video/searchByES";
    // 快速搜索
    public static final String API_ASEARCH_URL = SERVER_URL_BASE + "/video/asearch";
    // 视频浏览记录列表 -- 我的界面 看点什么
    public static final String API_FOOTPRINT_LOG = SERVER_URL_BASE + "/footprint-logs/list";
    // 标记视频浏览记录 -- 我的界面 看点什么
    public static final String API_MARK_FOOTPRINT = SERVER_URL_BASE + "/footprint-logs/mark-footprintlog";
    // 退出登录
    public static final String API_LOGOUT_URL = SERVER_URL_BASE + "/user/logout";
    // 批量删除浏览记录 -- 我的界面 看点什么
    public static final String API_DELETE_FOOTPRINT = SERVER_URL_BASE + "/footprint-logs/batch-delete";
    // 清除浏览记录 -- 我的界面 看点什么
    public static final String API_CLEAR_FOOTPRINT = SERVER_URL_BASE + "/footprint-logs/clear";
    // 每日推荐影片
    public static final String API_DAILY_RECOMMENDATION_URL = SERVER_URL_BASE + "/video/recommendVideos";
    // 每日推荐搜索标签规则
    public static final String API_DAILY_RECOMMEND = SERVER_URL_BASE + "/video/searchByES";
    // 域名脚本拦截
    public static final String CLEAR_AD = SERVER_URL_BASE + "/domain-scripts/intercept";
    // ---------------首页接口地址--------------------------------------------------------------------------------------------------------
    // 审核状态
    public static final String AUDIT_STATE = SERVER_URL_BASE + "/sys-app-audits/audit-state";
    // 首页banner
    public static final String API_INDEX_BANNER_URL = SERVER_URL_BASE + "/banners/list";
    // 首页banner
    public static final String BANNER = NEW_SERVER_URL_BASE + "/banner-posters";
    // 好资源无筛选条件接口
    public static final String API_HOTVIDEO_LIST = SERVER_URL_BASE + "/col-videos-recommend/list-qualities";
    // 黑白名单接口地址
    public static final String BLACK_WHITE = NEW_SERVER_URL_BASE + "/black-white";
    // 注册推送服务
    public static final String REGISTTATION_ID = SERVER_URL_BASE + "/users/bind/registration-id";
    // 取消注册推送服务
    public static final String UNBAND_ID = SERVER_URL_BASE + "/users/unbind/registration-id";
    // 上传用户生日
    public static final String BIRTHDAY = SERVER_URL_BASE + "/users/update/birthday?birthday=";
    // 上传用户性别
    public static final String UPDATESEX = SERVER_URL_BASE + "/users/updateSex?sex=";
    // 上传用户个人信息
    public static final String USERINFO = SERVER_URL_BASE + "/users/userInfo/";
    // 视频置顶
    public static final String VIDEO_TO_TOP = SERVER_URL_BASE + "/videos/enable-top";
    // 取消视频置顶
    public static final String CANCLE_TO_TOP = SERVER_URL_BASE + "/videos/cancel-top";
    // 解析拦截
    public static final String GRABDATAURL = SERVER_URL_BASE + "/vs/parsers/intercept";
    // ---------------视频播放接口地址--------------------------------------------------------------------------------------------------------
    // 视频详细信息
    public static final String API_VIDEO_DETAIL = SERVER_URL_BASE + "/video/detail";
    /**
     * No trailing slash, unlike NEW_API_LINK_SERIES on the new base, so an id cannot be appended
     * bare: API_LINK_SERIES + 7 would end in links-series7, and a slash has to be inserted first.
     */
    public static final String API_LINK_SERIES = SERVER_URL_BASE + "/videoSource/links-series";
    /**
     * Shares the /videoSeries prefix with API_WATCHLOG, MARK_RECENTLY and API_RECENTLYUPDATED on
     * the old base; GET_RECENTLY_RRECORED is the only one under that prefix ending in a slash.
     */
    public static final String API_REACH_SERIES = SERVER_URL_BASE + "/videoSeries/watch";
    // ---------------视频播放接口地址--------------------------------------------------------------------------------------------------------
    // 获取单个视频信息(新版)
    public static final String API_VIDEO_SERIES = SERVER_URL_BASE + "/videoSeries/list";
    // 获取单个视频来源
    public static final String API_VIDEO_SOURCE = SERVER_URL_BASE + "/videoSource/list";
    // 获取单个视频可看链接
    public static final String API_VIDEO_SOURCE_VSCOL = SERVER_URL_BASE + "/videoSource/vsCol";
    // 获取视频链接
    public static final String API_VIDEO_SERIES_CHAILD = SERVER_URL_BASE + "/videoSource/links";
    // 记录用户观看视频的历史记录
    public static final String API_WATCHLOG = SERVER_URL_BASE + "/videoSeries/watchlogs";
    // 获取最近观看记录
    public static final String GET_RECENTLY_RRECORED = SERVER_URL_BASE + "/videoSeries/latest-watch/";
    // 标记最近观看
    public static final String MARK_RECENTLY = SERVER_URL_BASE + "/videoSeries/recently-watch";
    // 获取全网最新视频
    public static final String API_RECENTLYUPDATED = SERVER_URL_BASE + "/videoSeries/recentlyUpdated";
    /**
     * /grabs sits at the base's top level, outside the /full-text group that the next two
     * constants use.
     */
    public static final String API_GRABS_MORE = SERVER_URL_BASE + "/grabs";
    public static final String API_GRAB_THEMES = SERVER_URL_BASE + "/full-text/grab-themes";
    /**
     * Equal string to API_GRAB_THEMES, so both names reach the same endpoint; since each is a
     * separate constant, editing one leaves the other unchanged.
     */
    public static final String API_GRAB_THEME = SERVER_URL_BASE + "/full-text/grab-themes";

    // 微信登录
    public static final String API_WXLOGIN = SERVER_URL_BASE + "/wx/ios_app/callback";
    /**
     * Ends in a slash so a value appended directly becomes the final segment: appending 15 gives a
     * URL ending in /full-text/videos/15.
     */
    public static final String API_WEB_SOURCE = SERVER_URL_BASE + "/full-text/videos/";
    //----------------------播放链接评分接口-------------------------------------//
    public static final String URL_TOTAL = NEW_SERVER_URL_BASE + "/play-links/count-urls";
    /**
     * The scoring endpoints all live under /play-links on the new base, in plus and reduce pairs;
     * URL_TOTAL above shares that prefix.
     */
    public static final String URL_PLUS = NEW_SERVER_URL_BASE + "/play-links/plus-score";
    public static final String URL_REDUCE = NEW_SERVER_URL_BASE + "/play-links/reduce-score";
    /**
     * The footurl pair mirrors URL_PLUS and URL_REDUCE with its own path segment, so the two pairs
     * are scored through separate endpoints.
     */
    public static final String URL_FOOT_URL_PLUS = NEW_SERVER_URL_BASE + "/play-links/footurl-plus-score";
    public static final String URL_FOOT_URL_REDUCE = NEW_SERVER_URL_BASE + "/play-links/footurl-reduce-score";
    /**
     * A separate path from both reduce endpoints under the same /play-links prefix.
     */
    public static final String URL_UNLIKE = NEW_SERVER_URL_BASE + "/play-links/unlike";
    // -----------------推荐链接与相关链接
    public static final String RECOMMEND_LINK = NEW_SERVER_URL_BASE + "/item-series/recommend-links/";
    /**
     * Both item-series URLs end in a slash for a direct append: for id 9, NEW_API_LINK_SERIES + 9
     * ends in /item-series/relate-links/9, while the older API_LINK_SERIES needs the separator
     * added.
     */
    public static final String NEW_API_LINK_SERIES = NEW_SERVER_URL_BASE + "/item-series/relate-links/";

    // -----------------------------------------SUBSCRIBES------------------------------------------//

    public static final String SUBSCRIBES = NEW_SERVER_URL_BASE + "/api/mc/msgs/subscribes";
    /**
     * Message-center paths write /api themselves because NEW_SERVER_URL_BASE lacks it; LIKES and
     * REPLIES differ only in the last segment.
     */
    public static final String LIKES = NEW_SERVER_URL_BASE + "/api/mc/msgs/likes";
    public static final String REPLIES = NEW_SERVER_URL_BASE + "/api/mc/msgs/replies";
    /**
     * Same string as LIKES, so any difference between the two uses must come from what the caller
     * appends or sends; editing one constant does not change the other.
     */
    public static final String LIKESALL = NEW_SERVER_URL_BASE + "/api/mc/msgs/likes";
    public static final String BROADCASTS = NEW_SERVER_URL_BASE + "/api/mc/msgs/broadcasts";
    public static final String SETTINGS = NEW_SERVER_URL_BASE + "/api/mc/msgs/settings";
    /**
     * Same path as SETTINGS plus a trailing slash, so a key can be appended directly, which
     * SETTINGS cannot take without adding a separator.
     */
    public static final String OPEN = NEW_SERVER_URL_BASE + "/api/mc/msgs/settings/";
    /**
     * The bare message-center prefix with a trailing slash; appending likes reproduces the LIKES
     * URL, so a suffix chosen at run time selects which message path it addresses.
     */
    public static final String CLEAR = NEW_SERVER_URL_BASE + "/api/mc/msgs/";
    /**
     * Uses the old base, unlike the message-center group around it, and ends in a slash so an
     * appended value becomes the last segment.
     */
    public static final String RECORDS = SERVER_URL_BASE + "/video/subscribe-records/";


    //---------------------互动接口地址--------------------------------------------------------------------------------------------------------
    public final static String COMMUNITYTEST = "https://app.streamhub.example/api";

    /**
     * Ends with a question mark, so the caller appends name=value pairs directly, with no leading
     * question mark and joined by ampersands, each value encoded for a query string; a path
     * segment appended here would land inside the query.
     */
    public final static String HOME_POST = NEW_SERVER_URL_BASE + "/api/community/home/notes?";

    // 参与的热门话题
    public static final String HOTTOPIC = NEW_SERVER_URL_BASE + "/api/community/particpate-hot-topics";
    // 参与话题
    public static final String IINVOLVED = NEW_SERVER_URL_BASE + "/api/community/topic/particpate/note";
    //互动首页
    public static final String COMMUNITY_HOME = NEW_SERVER_URL_BASE + "/api/community/home";
    // 话题详细
    public static final String COMMUNITY_DETETAILS = NEW_SERVER_URL_BASE + "/api/community/topic/";
    //发表评论
    public static final String REPLY = NEW_SERVER_URL_BASE + "/api/community/comment/";
    // 删除评论
    public static final String DELETENOTECOMMENT = NEW_SERVER_URL_BASE + "/api/community/comment/";
    //删除帖子
    public static final String DELETENOTE = NEW_SERVER_URL_BASE + "/api/community/note/";
    //分享帖子
    public static final String SHARE  =NEW_SERVER_URL_BASE + "/api/community/note/share/";
    // 展开更多
    public static final String SPREAD   =NEW_SERVER_URL_BASE+ "/api/community/note/comment/spread/";
    //分页获取帖子评论的更多评论
    public static final String SPREADALL = NEW_SERVER_URL_BASE + "/api/community/note/comment/spread/paging/";
    //发表帖子
    public static final String PUBLISNOTE = NEW_SERVER_URL_BASE + "/api/community/note";
    /**
     * COMMENT, NOTEDETAILS and DELETENOTE hold the same string, and SHARE, SPREAD and SPREADALL
     * extend that note prefix; the three equal constants cannot be told apart by value, so only
     * what is appended and how the request is made separates them.
     */
    public static final String COMMENT = NEW_SERVER_URL_BASE + "/api/community/note/";
    // 话题搜索
    public static final String KEYWORD =NEW_SERVER_URL_BASE + "/api/community/topics?keyWord=";
    //评论详情
    public static final String NOTEDETAILS = NEW_SERVER_URL_BASE + "/api/community/note/";
    // 评论喜欢按钮
    public static final String COMMENTSLIKE = NEW_SERVER_URL_BASE + "/api/community/comment/like/";
    //喜欢卡片
    public static final String NOTELIKECARD =  NEW_SERVER_URL_BASE + "/api/community/note/like";
    //分页获取帖子评论
    public static final String PAGING = NEW_SERVER_URL_BASE + "/api/community/note/comment/";
    // 分页获取话题
    public static final String PAGINGTOPIC = NEW_SERVER_URL_BASE + "/api/community/topic/paging/";
    //分页获取用户的帖子
    public static final String MYNOTES = NEW_SERVER_URL_BASE + "/api/community/user/detail/";
    //发表图片文件
    public static final String IMAGES = NEW_SERVER_URL_BASE + "/api/community/images";
    // 意见反馈
    public static final String FEEDBACK = NEW_SERVER_URL_BASE +"/api/community/feedback";



    /**
     * Sits at the new base's root with no /api segment.
     */
    public static final String NEW_DRAMA_RECOMENT = NEW_SERVER_URL_BASE + "/discover";
    /**
     * Both end with a slash under the old base's /col-videos-recommend path, so an appended id
     * becomes the last segment.
     */
    public static final String OTHER_CREATE = SERVER_URL_BASE + "/col-videos-recommend/other-create/";
    public static final String COL_VIDEOS_RECOMMEND = SERVER_URL_BASE + "/col-videos-recommend/other-favorite/";
    // ---------------统计地址--------------------------------------------------------------------------------------------------------

    public static final String POINT_STATISTICS = "https://log.streamhub.example";
    // 进入统计
    public static final String ENTER_API = POINT_STATISTICS + "/pv/enter";

    // 事件统计
    public static final String EVENT_API = POINT_STATISTICS + "/event";

    // 统计初始化
    public static final String INIT_API = "https://log.streamhub.example/init";

    // 离开统计
    public static final String EXIT_API = "https://log.streamhub.example/pv/exit";

    // 停留时长统计
    public static final String DURATION_API = "https://log.streamhub.example/pv/duration";
}
