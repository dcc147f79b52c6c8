/*
 * Holds the user's profile, VIP status, wallet figures, WeChat binding and referrer as strings
 * with plain getters and setters. Flags such as sex, is_teacher, is_sign and is_bindwx are text
 * codes. Amounts and the VIP end time are numeric text that callers must parse. Two fields break
 * the pattern: pay_pass can be set but has no getter, and password has neither getter nor setter.
 * The two-argument constructor is therefore the only way this class offers to set password, and
 * nothing here reads it back.
 */
package com.midedex.xuheapp.bean;

// 用户信息，字段与 my_zone 返回的 data 对应
public class UserInfo {
	private String username;// 用户名（手机号）
	private String nickname;// 昵称
	private String avatar;// 头像
	private String age;// 年龄
	private String sex;// 性别 0男 1女
	private String fancy;// 爱好
	private String job;// 职业
	private String hangye;// 行业
	private String income;// 收入
	private String truename;// 真实姓名
	private String sn;// 身份证号
	private String is_teacher;// 是否导师 0/1
	private String vip;// 会员类型
	private String vip_level;// 等级
	/**
	 * Seconds in text form, so parse and multiply by 1000 before comparing with
	 * System.currentTimeMillis() to test whether membership has ended.
	 */
	private String vip_end_time;// 会员到期时间（秒）
	private String is_sign;// 今天是否签到 0/1
	/**
	 * Both amounts are kept as text, so parse them, for example with BigDecimal, rather than doing
	 * arithmetic on the strings.
	 */
	private String income_amt;// 收益
	private String total_amt;// 余额
	private String is_bindwx;// 是否绑定微信
	private String wx_nickname;// 微信昵称
	private String wx_headimgurl;// 微信头像
	private String up_level_nickname;// 推荐人昵称
	private String up_level_avatar;// 推荐人头像
	private String pay_pass;// 支付密码
	/**
	 * Set only by the two-argument constructor and never returned by any method here.
	 */
	private String password;

	/**
	 * Leaves every field null until setters fill them.
	 */
	public UserInfo() {
	}

	/**
	 * Sets only username and password, and every other field stays null, so the object carries the
	 * credentials and nothing else.
	 */
	public UserInfo(String userName, String password) {
		this.username = userName;
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getFancy() {
		return fancy;
	}

	public void setFancy(String fancy) {
		this.fancy = fancy;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getHangye() {
		return hangye;
	}

	public void setHangye(String hangye) {
		this.hangye = hangye;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getTruename() {
		return truename;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getIs_teacher() {
		return is_teacher;
	}

	public void setIs_teacher(String is_teacher) {
		this.is_teacher = is_teacher;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getVip_level() {
		return vip_level;
	}

	public void setVip_level(String vip_level) {
		this.vip_level = vip_level;
	}

	public String getVip_end_time() {
		return vip_end_time;
	}

	public void setVip_end_time(String vip_end_time) {
		this.vip_end_time = vip_end_time;
	}

	public String getIs_sign() {
		return is_sign;
	}

	public void setIs_sign(String is_sign) {
		this.is_sign = is_sign;
	}

	public String getIncome_amt() {
		return income_amt;
	}

	public void setIncome_amt(String income_amt) {
		this.income_amt = income_amt;
	}

	public String getTotal_amt() {
		return total_amt;
	}

	public void setTotal_amt(String total_amt) {
		this.total_amt = total_amt;
	}

	public String getIs_bindwx() {
		return is_bindwx;
	}

	public void setIs_bindwx(String is_bindwx) {
		this.is_bindwx = is_bindwx;
	}

	public String getWx_nickname() {
		return wx_nickname;
	}

	public void setWx_nickname(String wx_nickname) {
		this.wx_nickname = wx_nickname;
	}

	public String getWx_headimgurl() {
		return wx_headimgurl;
	}

	public void setWx_headimgurl(String wx_headimgurl) {
		this.wx_headimgurl = wx_headimgurl;
	}

	public String getUp_level_nickname() {
		return up_level_nickname;
	}

	public void setUp_level_nickname(String up_level_nickname) {
		this.up_level_nickname = up_level_nickname;
	}

	public String getUp_level_avatar() {
		return up_level_avatar;
	}

	public void setUp_level_avatar(String up_level_avatar) {
		this.up_level_avatar = up_level_avatar;
	}

	/**
	 * Write-only: there is no matching getter, so the value stored here is never read back through
	 * this class.
	 */
	public void setPay_pass(String pay_pass) {
		this.pay_pass = pay_pass;
	}
}
