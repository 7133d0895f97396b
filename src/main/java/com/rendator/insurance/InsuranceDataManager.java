package com.rendator.insurance;

import android.content.Context;

import com.rendator.insurance.cursor.ContactCursor;
import com.rendator.insurance.cursor.IdCardCursor;
import com.rendator.insurance.cursor.InsuranceDbHelper;
import com.rendator.insurance.cursor.OrderCursor;
import com.rendator.insurance.cursor.PolicyNoCursor;
import com.rendator.insurance.model.InsuranceOrder;
import com.rendator.insurance.model.InsurePolicyInfo;
import com.rendator.insurance.model.PolicyRecord;
import com.rendator.insurance.model.ProductMapping;
import com.rendator.insurance.model.ResponseResult;
import com.rendator.insurance.model.Sku;
import com.rendator.insurance.util.AppUtil;
import com.rendator.insurance.util.Base64;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.CryptoUtil;
import com.rendator.insurance.util.HttpUtil;
import com.rendator.insurance.util.PackageUtil;
import com.rendator.insurance.util.PreferencesUtil;
import com.rendator.insurance.util.StringUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 从本地存取和上传数据
 * 
 */
public class InsuranceDataManager extends SignedParamsBuilder {
	private static InsuranceDataManager instance;
	private static Object lock = new Object();

	private InsuranceDbHelper dbHelper;
	private HttpUtil httpHelper;
	private Context context;

	private InsuranceDataManager(Context context) {
		this.context = context;
		this.httpHelper = new HttpUtil(context);
		this.dbHelper = new InsuranceDbHelper(context);
	}

	public static InsuranceDataManager getInstance(Context context) {
		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new InsuranceDataManager(context);
				}
			}
		} else if (instance.context.hashCode() != context.hashCode()) {
			instance.context = context;
			instance.dbHelper = new InsuranceDbHelper(context);
			instance.httpHelper = new HttpUtil(context);
		}
		return instance;
	}

	private List<InsuranceOrder> readInsureList(OrderCursor cursor) {
		List<InsuranceOrder> list = null;

		if (cursor != null) {
			list = new ArrayList<InsuranceOrder>();

			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				InsuranceOrder order = new InsuranceOrder();
				order.setProductPrice(cursor.getAmount());
				order.setOrderTime(cursor.getCreateTime());
				order.setEmail(cursor.getEmail());
				order.setEndDate(cursor.getEndTime());
				order.setIdCard(cursor.getIdCard());
				order.setInsurer(cursor.getInsurer());
				order.setInsuRange(cursor.getInsuRange());
				order.setMobile(cursor.getMobile());
				order.setOrderId(cursor.getOrderId());
				order.setPolicyCount(cursor.getPayPlatFormId());
				order.setPolicyNo(cursor.getPolicyOrderId());
				order.setPolicyDays(cursor.getProductId());
				order.setProductExtName(cursor.getProductName());
				order.setProductNum(cursor.getProductNum());
				order.setRecName(cursor.getRealName());
				order.setSellMode(cursor.getSellMode());
				order.setStartDate(cursor.getStartTime());
				order.setThirdOrderId(cursor.getThdOrderId());
				order.setSortId(cursor.getSortId());
				order.setImagePath(cursor.getImagePath());
				order.setState(cursor.getState());
				order.setCoverName(cursor.getPayPlatforms());
				order.setOperators(cursor.getOperators());
				order.setSafeDate(cursor.getSafeDay());
				order.setInsureId(cursor.getInsureId());
				order.setInsureType((byte) cursor.getOrderType());
				list.add(order);
			}
			this.dbHelper.closeCursor(cursor);
		}

		return list;
	}

	public int insertOrder(InsuranceOrder order) {
		if (order == null) {
			return 0;
		}
		return this.dbHelper.insertOrder(order);
	}

	public int countOrders(String filter, String[] parameters) {
		return this.dbHelper
				.countOrders(filter, parameters);
	}

	public int countOrdersByState(int[] states) {
		return this.dbHelper.countOrdersByState(states);
	}

	public List<InsuranceOrder> queryInsureList(String filter, int limit) {
		OrderCursor cursor = this.dbHelper.queryOrders(filter, limit);

		return readInsureList(cursor);
	}

	public List<InsuranceOrder> queryInsureListByStates(int[] states, int limit) {
		OrderCursor cursor = this.dbHelper.queryOrdersByStates(states, limit);
		if (cursor == null || cursor.getCount() == 0)
			return null;
		return readInsureList(cursor);
	}

	public void updateOrderStates(List<InsuranceOrder> orders) {
		this.dbHelper.updateOrderStates(orders);
	}

	/**
	 * 更新订单状态
	 * */
	public Boolean updateOrderStatus(InsuranceOrder order, int status) {
		return this.dbHelper.updateOrderState(order, status);
	}

	/**
	 * 请求和创建保单
	 * */
	public void submitInsure(InsuranceOrder order) {
		try {
			Map params = buildParams();
			params.put("ProductExtId", String.valueOf(order.getPolicyDays()));
			params.put("ProductNum", String.valueOf(order.getProductNum()));
			params.put("InsuBeginDay", new SimpleDateFormat("yyyy-MM-dd")
					.format(order.getStartDate()));
			params.put("PayPlatFormId",
					String.valueOf(order.getPolicyCount()));

			String userInfo = "Mobile=" + order.getMobile() + "&Email="
					+ order.getEmail() + "&RecName=" + order.getRecName()
					+ "&IdCard=" + order.getIdCard();
			userInfo = Base64.encode(CryptoUtil.desEncrypt(
					"DES_KEY_PLACEHOLDER_0000".getBytes(), userInfo
							.getBytes("UTF-8")));
			params.put("UserInfo", userInfo);
			params.put("DeviceId", AppUtil.getDeviceId(this.context));

			String marketID = PackageUtil
					.getAppMetaData(this.context, "Market");
			if (!StringUtils.isEmpty(marketID)) {
				marketID = marketID.replace("$", "");
			}
			params.put("MarketID", marketID);
			params.put("MarketCode",
					PreferencesUtil.getString(this.context, "MMChannelId"));

			if (order.getPayStatus() == 1) {
				params.put("DonateFlag", "1");
			}

			String postResult = this.httpHelper.postForm(
					"http://api.service.example:8082/Insure.aspx", params);
			InsuranceOrder.parseOrderInfo(postResult, order);
		} catch (UnsupportedEncodingException ex) {
			CommonUtil.logException("Insurance", ex);
		} catch (Exception ex) {
			CommonUtil.logException("Insurance", ex);
		}
	}

	public void saveOrderList(List<InsuranceOrder> orders) {
		this.dbHelper.updateOrderPolicy(orders);
	}

	/**
	 * 通知在线支付结果
	 * */
	public ResponseResult submitOnlinePayResult(InsuranceOrder order) {
		Map params = buildParams();
		params.put("OrderId", order.getOrderId());
		params.put("ThdOrderId", order.getThirdOrderId());
		params.put("PayPlatformId",
				String.valueOf(order.getPolicyCount()));
		params.put("Amount", String.valueOf(order.getProductPrice()));

		String payTimeStr = "yyyy-MM-dd hh:mm:ss";
		SimpleDateFormat format = new SimpleDateFormat(payTimeStr);
		Date payTime = new Date(System.currentTimeMillis());

		params.put("PayTime", String.valueOf(System.currentTimeMillis()));
		params.put("PayState", "0");
		if (order.getPayStatus() == 0) {
			params.put("OrderType", "1");
		}

		String result = this.httpHelper.postForm(
				"http://api.service.example:8082/OnlinePayResultNotice.aspx",
				params);
		return ResponseResult.parse(result);
	}

	/**
	 * 创建用户记录
	 * */
	public void saveUserInfo(Sku userInfo) {
		this.dbHelper.saveContact(userInfo);
	}

	/**
	 * 读取联系人记录
	 * */
	public ArrayList<Sku> loadContacts(int top) {
		ContactCursor cursor = this.dbHelper.queryContacts(top);
		if (cursor != null) {
			ArrayList<Sku> list = new ArrayList<Sku>();
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				Sku item = new Sku(cursor.getContactId(),
						cursor.getRealName(), cursor.getIdCard(),
						cursor.getMobile(), cursor.getEmail());

				list.add(item);
			}

			this.dbHelper.closeCursor(cursor);
			return list;
		}
		return null;
	}

	public void deleteContact(int id) {
		this.dbHelper.deleteContact(id);
	}

	public void deleteOrder(int insureId, String policyOrderId) {
		this.dbHelper.deleteOrder(insureId, policyOrderId);
	}

	/**
	 * 更新订单的支付平台
	 * */
	public void updatePayPlatformId(String orderId, int platformId) {
		Map params = buildParams();
		params.put("orderid", orderId);
		params.put("payplatformid", String.valueOf(platformId));

		String result = this.httpHelper.postForm(
				"http://api.service.example:8082/UpPlatformidForProductorder.aspx",
				params);
	}

	public void updatePolicyOrders(List<InsuranceOrder> orders) {
		this.dbHelper.updatePolicyOrders(orders);
	}

	public InsuranceOrder findInsure(String filter) {
		OrderCursor cursor = this.dbHelper.queryOrders(filter, 1);
		InsuranceOrder order = null;
		if ((cursor != null) && (cursor.moveToFirst())) {
			order = new InsuranceOrder();
			order.setProductPrice(cursor.getAmount());
			order.setOrderTime(cursor.getCreateTime());
			order.setEmail(cursor.getEmail());
			order.setEndDate(cursor.getEndTime());
			order.setIdCard(cursor.getIdCard());
			order.setInsurer(cursor.getInsurer());
			order.setInsuRange(cursor.getInsuRange());
			order.setMobile(cursor.getMobile());
			order.setOrderId(cursor.getOrderId());
			order.setPolicyCount(cursor.getPayPlatFormId());
			order.setPolicyNo(cursor.getPolicyOrderId());
			order.setPolicyDays(cursor.getProductId());
			order.setProductExtName(cursor.getProductName());
			order.setProductNum(cursor.getProductNum());
			order.setRecName(cursor.getRealName());
			order.setSellMode(cursor.getSellMode());
			order.setStartDate(cursor.getStartTime());
			order.setThirdOrderId(cursor.getThdOrderId());
			order.setSortId(cursor.getSortId());
			order.setImagePath(cursor.getImagePath());
			order.setState(cursor.getState());
			order.setCoverName(cursor.getPayPlatforms());
			order.setOperators(cursor.getOperators());
			order.setSafeDate(cursor.getSafeDay());
			order.setInsureId(cursor.getInsureId());

			this.dbHelper.closeCursor(cursor);
		}
		return order;
	}

	public String getProductMapping(int productExtId, int platFormId) {
		Map params = buildParams();
		params.put("ProductExtId", String.valueOf(productExtId));
		params.put("PayPlatformId", String.valueOf(platFormId));
		String reponse = this.httpHelper.postForm(
				"http://api.service.example:8082/ProductMap.aspx", params);

		ResponseResult result = null;
		List<ProductMapping> resultList = ProductMapping.parseMappings(
				reponse, result);

		String productId = "";
		if (result != null) {
			CommonUtil.logWarning("Insurance", result.getResultDesc());
		} else if ((resultList != null) && (resultList.size() != 0)) {
			productId = ((ProductMapping) resultList.get(0)).getThdProductId()
					.trim();
		}

		return productId;
	}

	/**
	 * 提交紧急联系人
	 * */
	public ResponseResult submitEmergencyContact(String orderId,
			Sku emergency) {
		Map params = buildParams();

		String userInfo = String.format(
				"orderId=%s&name=%s&mobile=%s&email=%s", new Object[] {
						orderId, emergency.getName(), emergency.getMobile(),
						emergency.getEmail() });
		CommonUtil.logWarning("Insurance", "userInfo:" + userInfo);
		try {
			userInfo = Base64
					.encode(CryptoUtil.desEncrypt(
							"DES_KEY_PLACEHOLDER_0000".getBytes(), userInfo
									.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		params.put("UserInfo", userInfo);
		String result = this.httpHelper.postForm(
				"http://api.service.example:8082/EmergencyContact.aspx",
				params);

		return ResponseResult.parse(result);
	}

	/**
	 * 根据身份证号查询保单明细
	 * */
	public List<PolicyRecord> queryPolicyDetails(String idCard) {
		List<PolicyRecord> policies = null;
		if (!StringUtils.isEmpty(idCard)) {
			Map params = buildParams();
			params.put("IdCard", idCard);
			byte[] desBytes = null;
			try {
				desBytes = CryptoUtil.desEncrypt(
						"DES_KEY_PLACEHOLDER_0000"
								.getBytes(GlobalConfig.charset),
						idCard.getBytes(GlobalConfig.charset));
			} catch (Exception e) {
				CommonUtil.logException("Insurance", e);
			}
			idCard = Base64.encode(desBytes);
			params.put("IdCard", idCard);
			String result = this.httpHelper.postForm(
					"http://api.service.example:8082/PolicyFindDetailed.aspx",
					params);

			policies = PolicyRecord.parsePolicyList(result);
		}

		return policies;
	}

	/**
	 * 查询保单
	 * */
	public InsurePolicyInfo queryPolicy(String policyNo) {
		InsurePolicyInfo policy = null;
		if (!StringUtils.isEmpty(policyNo)) {
			Map params = buildParams();
			params.put("InsuPolicy", policyNo);
			String result = this.httpHelper.postForm(
					"http://api.service.example:8082/PolicyQuery.aspx",
					params);
			policy = InsurePolicyInfo.parseInfo(result);
		}
		return policy;
	}

	/**
	 * 查询订单记录，订单号以逗号分隔，末尾的逗号会被去掉
	 * */
	public List<InsuranceOrder> queryOrderRecords(String orderIds,
			ResponseResult result, int type) {
		if ((!StringUtils.isEmpty(orderIds)) && (orderIds.endsWith(","))) {
			orderIds = orderIds.substring(0, orderIds.length() - 1);
		}

		Map params = buildParams();
		params.put("IsAll", String.valueOf(type));
		params.put("OrderId", orderIds);

		String response = this.httpHelper
				.postForm(
						"http://api.service.example:8082/OrderRecordQuery.aspx",
						params);

		return InsuranceOrder.parseOrders(
				response, result, type);
	}

	public List<String> loadRecentPolicyNos() {
		PolicyNoCursor cursor = this.dbHelper.recentProlicyLogs();
		List<String> list = new ArrayList<String>();

		if (cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				list.add(cursor.getProlicyNo());
			}
		}
		this.dbHelper.closeCursor(cursor);

		return list;
	}

	public Boolean recordPolicyQuery(String key) {
		if (StringUtils.isEmpty(key)) {
			return false;
		}
		return this.dbHelper.recordProlicyQuery(key);
	}

	public List loadRecentIdCards() {
		IdCardCursor cursor = this.dbHelper.recentIdCardLogs();
		List list = new ArrayList();
		if (cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				list.add(cursor.getIdCard());
			}
		}

		this.dbHelper.closeCursor(cursor);
		return list;
	}

	public Boolean recordIdCardQuery(String idCard) {
		if (StringUtils.isEmpty(idCard)) {
			return false;
		}
		return this.dbHelper.recordIdCardQuery(idCard);
	}
}
