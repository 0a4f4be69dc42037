/*
 * SAX handler that builds the province list. A province start element creates a province with an
 * empty city list, and each city element appends to the current province. The province end element
 * adds the province to the result, so the list follows document order.
 */
package com.valsavik.cattlejob.util;

import com.valsavik.cattlejob.entity.City;
import com.valsavik.cattlejob.entity.Province;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 解析省市数据(assets/province_data.xml)：
 * &lt;root&gt;&lt;province name=""&gt;&lt;city name=""/&gt;...&lt;/province&gt;...&lt;/root&gt;
 */
public class XmlParserUtil extends DefaultHandler {
	private List<Province> dataList = new ArrayList<Province>();
	private Province province;

	public List<Province> getDataList() {
		return dataList;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Tags are compared by qName because a default, non-namespace-aware parser may leave
		// localName empty.
		if ("province".equals(qName)) {
			province = new Province();
			province.setName(attributes.getValue("name"));
			province.setListCity(new ArrayList<City>());
		} else if ("city".equals(qName)) {
			City city = new City();
			city.setName(attributes.getValue("name"));
			// A city element must sit inside a province element, since it is added to the province
			// most recently started.
			province.getListCity().add(city);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if ("province".equals(qName)) {
			dataList.add(province);
		}
	}
}
