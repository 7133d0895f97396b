/*
 * Holds one insurance order's fields and builds orders from XML responses through an XmlPull
 * parser. parseOrders walks a policy list: <Policy> creates the result list, each <InsuPolicyInfo>
 * starts a new order filled from its child tags, its closing tag adds that order to the list, and
 * </Policy> returns the list. parseOrderInfo instead fills the OrderId, ThdOrderId and OrderDesc
 * values of an existing order. Both first pass the text to ResponseResult.parse and read tags only
 * when it returns null. OrderListAdapter displays these orders, and OrderClickListener passes one
 * to another screen as a Serializable intent extra.
 */
package com.rendator.insurance.model;

import com.rendator.insurance.GlobalConfig;
import com.rendator.insurance.util.CommonUtil;
import com.rendator.insurance.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class InsuranceOrder implements Serializable {
	/**
	 * Order status. -100 is both the default and the value OrderListAdapter shows as an unfinished
	 * order with a continue-purchase button; 0 and 1 are shown as expired and valid, and any other
	 * value as "__".
	 */
	private int	state	= -100;
	/**
	 * Filled from the <PayState> tag, which parseOrders reads as a byte, so a value outside -128
	 * to 127 throws NumberFormatException.
	 */
	private int	payState;
	/**
	 * Separate from payState: it starts at -1 and changes only through setPayStatus, which neither
	 * parser calls.
	 */
	private int payStatus=-1;

	private byte insureType=0;

	public byte getInsureType() {
		return insureType;
	}

	public void setInsureType(byte insure_type) {
		this.insureType = insure_type;
	}

	public void setPayStatus(int pay_status){
		this.payStatus=pay_status;
	}

	public void setOrderInfo(ResponseResult orderInfo) {
		this.orderInfo = orderInfo;
	}

	public void setOrderTime(Date orderTime) {
		this.orderTime = orderTime;
	}

	public void setPolicies(List policies) {
		this.policies = policies;
	}

	public List getPolicies() {
		return policies;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public byte getOrderFlag() {
		return orderFlag;
	}

	public void setOrderFlag(byte orderFlag) {
		this.orderFlag = orderFlag;
	}

	public void setInsureId(int insureId) {
		this.insureId = insureId;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;

	}

	public void setRecName(String recName) {
		this.recName = recName;
	}

	public int getPayStatus() {
		return payStatus;
	}

	/**
	 * The ResponseResult.parse result that parseOrderInfo stores; when it is non-null, the order
	 * info tags were not read.
	 */
	private ResponseResult		orderInfo;
	private List	policies;
	private byte	orderFlag;
	private int		insureId;
	private String	productCode;
	private String	orderId;
	private String	thirdOrderId;
	private String	policyNo;
	private Date 	orderTime;
	private Date	startDate;
	private Date	endDate;
	private String	insurer;
	/**
	 * Free text that neither parser sets; when it is non-empty, the adapter shows it instead of a
	 * day count computed from startDate and endDate.
	 */
	private String	safeDate;
	private String	extraInfo;

	/**
	 * OrderListAdapter divides this by getProductNum() to show a per-unit price.
	 */
	private int				productPrice;
	public void setPolicyDays(int policyDays) {
		this.policyDays = policyDays;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}

	public void setIdCard(String idCard) {
		this.idCard = idCard;
	}

	public int getInsureId() {
		return insureId;
	}

	private String	imagePath;
	private int		productNum;

	public void setProductNum(int productNum) {
		// Counts below 1 are stored as 1, e.g. 0 or -3 both become 1.
		this.productNum = productNum<1?1:productNum;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	private String	recName, idCard, mobile, email;
	private String	insuRange;
	private String	productExtName;
	public String getOperators() {
		return operators;
	}

	public void setOperators(String operators) {
		this.operators = operators;
	}

	private String	operators;

	public int getSellMode() {
		return sellMode;
	}

	private String	note;
	private String	orderDesc;

	private int		policyCount;

	private int sortId;

	private int sellMode;
	public int getPolicyDays() {
		return policyDays;
	}

	private  int policyDays;

	public String getCoverName() {
		return coverName;
	}



	private String coverName;
    /**
     * Re-assigns the same defaults that the field initializers give state, payStatus and
     * insureType, and sets policyCount to 9; every other field keeps Java's zero or null default.
     */
    public InsuranceOrder(){
		policyCount=9;
		state=-100;
		payStatus=-1;
		insureType=0;
	}

	public void setPolicyCount(int policyCount) {
		this.policyCount = policyCount;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setSellMode(int sellMode) {
		this.sellMode = sellMode;
	}

	public int getProductNum() {
		// Clamps again because a never-set productNum is 0, and OrderListAdapter divides
		// productPrice by this value. A fresh order reports 1, and the field is also changed to 1
		// as a side effect.
		if(productNum<1) productNum=1;
		return productNum;
	}

	public void setProductPrice(int productPrice) {
		this.productPrice = productPrice;
	}

	public void setThirdOrderId(String thirdOrderId) {
		this.thirdOrderId = thirdOrderId;
	}

	public Date getOrderTime() {
		return orderTime;
	}

	public void setPayState(int payState) {
		this.payState = payState;
	}

	public void setPolicyNo(String policyNo) {
		this.policyNo = policyNo;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setSortId(int sortId) {
		this.sortId = sortId;
	}

	public void setOrderDesc(String orderDesc) {
		this.orderDesc = orderDesc;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setState(int state) {
		this.state = state;

	}

	public void setProductExtName(String productExtName) {
		this.productExtName = productExtName;
	}

	public String getMobile() {
		return mobile;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getRecName() {
		return recName;
	}
	public void setInsurer(String insurer) {
		this.insurer = insurer;
	}

	public String getIdCard() {
		return idCard;
	}

	public void setInsuRange(String insuRange) {
		this.insuRange = insuRange;
	}

	public String getEmail() {
		return email;
	}

	public void setCoverName(String coverName) {
		this.coverName = coverName;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getThirdOrderId() {
		return thirdOrderId;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;

	}

	public String getProductCode() {
		return productCode;
	}

	public String getPolicyNo() {
		return policyNo;
	}

	public void setSafeDate(String date) {
		this.safeDate = date;
	}

	public String getSafeDate() {
		return safeDate;
	}

	public int getPolicyCount() {
		return policyCount;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public int getProductPrice() {
		return productPrice;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getNote() {
		return note;
	}

	public int getPayState() {
		return payState;
	}

	public String getProductExtName() {
		return productExtName;
	}

	public int getSortId() {
		return sortId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public ResponseResult getOrderInfo() {
		return orderInfo;
	}

	public int getState() {
		return state;
	}
	public String getInsurer() {
		return insurer;
	}

	public String getInsuRange() {
		return insuRange;
	}

	/**
	 * 通过xml解析保单列表，每个<InsuPolicyInfo>标签生成一个InsuranceOrder
	 * 结构：<Policy>
	 * 			<InsuPolicyInfo>
	 * 				<OrderId/><InsuPolicy/><RecName/><IdCard/><Mobile/>
	 * 				<ProductExtName/><ProductNum/><SellPrice/><InsuPeriod/>
	 * 				<Range/><OrderTime/><State/><PayState/>
	 * 			</InsuPolicyInfo>
	 * 		</Policy>
	 * 返回内容为错误结果时返回null
	 * */
	public static List parseOrders(String xml,ResponseResult re,int orderType) {
		// Stays null unless a <Policy> tag is seen. Empty input, a non-null ResponseResult.parse
		// result, or XML without <Policy> therefore all return null.
		List orders = null;
		if (!StringUtils.isEmpty(xml)) {
			if (ResponseResult.parse(xml) == null) {
				try {
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					factory.setNamespaceAware(true);
					XmlPullParser parser = factory.newPullParser();
					// The text is encoded with GlobalConfig.charset and the parser is given the
					// same charset, so the characters decode back as they were.
					ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes(GlobalConfig.charset));
					parser.setInput(is, GlobalConfig.charset);
					int eventType = parser.getEventType();
					String data;
					// The order currently being filled. It is null outside an <InsuPolicyInfo>
					// element, so child tags seen there are ignored.
					InsuranceOrder order = null;
					// Matches dates such as "2012年12月28日" or "2013年1月11日": four digits, then
					// one or two digits twice, each followed by one non-space character.
					Pattern pattern = Pattern.compile("\\d{4}\\S\\d{1,2}\\S\\d{1,2}\\S");
					SimpleDateFormat formatter_12 = new SimpleDateFormat("yyyy年MM月dd日");//2012年12月28日-2013年1月11日
                    // OrderTime values use the dashed form, e.g. 2013-01-11.
                    SimpleDateFormat formatter_24 = new SimpleDateFormat("yyyy-MM-dd");
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_TAG:
								data = parser.getName();
								// Tag names are matched ignoring case, so <policy> or <POLICY> is
								// accepted too.
								if (data.equalsIgnoreCase("Policy")) {//将<Policy>标签创建成List集合(后面要用到)
									orders = new ArrayList();
								} else if (data.equalsIgnoreCase("InsuPolicyInfo")) {//将<InsuPolicyInfo>标签创建成对象
									order = new InsuranceOrder();
								} else if (order != null) {//当解析详细的xml标签内容的时候判断是否为空
									if (data.equalsIgnoreCase("OrderId")) {//标签内容为订单号
										// nextText returns the element's text and leaves the
										// parser on its end tag, so the later next() call moves
										// past that tag.
										order.setOrderId(parser.nextText());
									} else if (data.equalsIgnoreCase("InsuPolicy")) {
										order.setPolicyNo(parser.nextText());//保险单号
									} else if (data.equalsIgnoreCase("RecName")) {
										order.setRecName(parser.nextText());
									} else if (data.equalsIgnoreCase("IdCard")) {
										order.setIdCard(parser.nextText());
									} else if (data.equalsIgnoreCase("Mobile")) {
										order.setMobile(parser.nextText());
									} else if (data.equalsIgnoreCase("ProductExtName")) {
										order.setProductExtName(parser.nextText());

									} else if (data.equalsIgnoreCase("SellPrice")) {//产品价格，不解析

									} else if (data.equalsIgnoreCase("ProductNum")) {
										// The count goes through setProductNum, so 0 or a negative
										// count is stored as 1.
										order.setProductNum(Integer.parseInt(parser.nextText()));//单品数量

									} else if (data.equalsIgnoreCase("InsuPeriod")) {//保险期限
										// Only the first two date matches are used: the first
										// becomes startDate and the second endDate. With
										// "2012年12月28日-2013年1月11日" the start is 28 Dec 2012 and
										// the end 11 Jan 2013. A single date leaves endDate unset,
										// and a match that formatter_12 cannot parse throws
										// ParseException.
										data = parser.nextText();
										Matcher m = pattern.matcher(data);
										int c = 0;
										while (m.find()) {
											if (c >= 2) {
												break;
											}
											if (c == 0) {
												order.setStartDate(formatter_12.parse(m.group()));
											} else {
												order.setEndDate(formatter_12.parse(m.group()));
											}
											c += 1;
										}
									} else if (data.equalsIgnoreCase("Range")) {//不解析

									} else if (data.equalsIgnoreCase("OrderTime")) {//订单时间
										data = parser.nextText();
										// A value that is not in yyyy-MM-dd form throws
										// ParseException, which is caught below.
										order.setOrderTime(formatter_24.parse(data));
									} else if (data.equalsIgnoreCase("State")) {
										data = parser.nextText();
										// The numeric state replaces the -100 default.
										order.setState(Integer.parseInt(data));

                                    } else if (data.equalsIgnoreCase("PayState")) {
                                        data = parser.nextText();
                                        // Parsed as a byte and widened to int by setPayState.
                                        order.setPayState(Byte.parseByte(data));

                                    }

                                }
                                break;
                            case XmlPullParser.END_TAG:
                                data = parser.getName();
                                if (data.equalsIgnoreCase("Policy")) {//解析<Policy>内部内容全部结束
                                    // Closes the stream and returns at </Policy>, so anything
                                    // after that tag is never read.
                                    is.close();//关闭输入流
                                    return orders;
                                } else if (data.equalsIgnoreCase("InsuPolicyInfo")) {
                                    // The finished order joins the list. order is then reset so
                                    // that stray child tags before the next <InsuPolicyInfo> are
                                    // ignored.
                                    orders.add(order);//将解析完的订单填充到orders集合中
                                    order = null;//清空order，用于下次填充
                                }
                                break;
                        }
                        eventType = parser.next();
                    }
                    // Reached only when the document ends without a </Policy> tag.
                    is.close();
                } catch (XmlPullParserException e) {
                    // Parser, stream and date errors are logged together with the whole xml. The
                    // method then falls through and returns whatever was built so far, which may
                    // hold only some of the orders or be null.
                    CommonUtil.logException("Insurance", e);
                    CommonUtil.logWarning("Insurance", xml);
                } catch (IOException e) {
                    CommonUtil.logException("Insurance", e);
                    CommonUtil.logWarning("Insurance", xml);
                } catch (ParseException e) {
                    CommonUtil.logException("Insurance", e);
                    CommonUtil.logWarning("Insurance", xml);
                }
            }
        }
        return orders;
    }

    /**
     * 通过xml解析订单信息并填充到order中
     * <p/>
     * <OrderInfo>
     * <OrderId/>
     * <ThdOrderId/>
     * <OrderDesc/>
     * </OrderInfo>
     * <p/>
     * 解析订单购买状态
     *
     * @param xml
     * @param order
     */
    public static void parseOrderInfo(String xml, InsuranceOrder order) {
        // Empty xml leaves the order untouched. Otherwise the ResponseResult.parse result is
        // stored on the order first, replacing any earlier one, and the tags are read only if that
        // result is null.
        if (!StringUtils.isEmpty(xml)) {
            //返回接口解析格式  避免数据解析错误
            order.setOrderInfo(ResponseResult.parse(xml));
            //如果返回值为空
            if (order.getOrderInfo() == null) {
                try {
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser parser = factory.newPullParser();
                    ByteArrayInputStream is = new ByteArrayInputStream(xml.getBytes(GlobalConfig.charset));
                    parser.setInput(is, GlobalConfig.charset);
                    int eventType = parser.getEventType();
                    String tag;
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                tag = parser.getName();
                                // Only OrderId, ThdOrderId and OrderDesc are copied. A field is
                                // overwritten when its tag is present and kept as it was when the
                                // tag is absent.
                                if (!tag.equalsIgnoreCase("OrderInfo")) {
                                    if (order != null) {
                                        if (tag.equalsIgnoreCase("OrderId")) {
                                            order.setOrderId(parser.nextText());
                                        } else if (tag.equalsIgnoreCase("ThdOrderId")) {
                                            order.setThirdOrderId(parser.nextText());
                                        } else if (tag.equalsIgnoreCase("OrderDesc")) {
                                            order.setOrderDesc(parser.nextText());
                                        }
                                    }
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                tag = parser.getName();
                                if (tag.equalsIgnoreCase("OrderInfo")) {//表示已经完成解析工作
                                    is.close();
                                    return;
                                }
                                break;
                        }

                        eventType = parser.next();
                    }
                    is.close();
                } catch (Exception e) {
                    // Every exception is logged and swallowed, so the order keeps any fields set
                    // before the failure; unlike parseOrders, this method does not log the xml.
                    CommonUtil.logException("Insurance", e);
                }
            }
        }
    }
}
