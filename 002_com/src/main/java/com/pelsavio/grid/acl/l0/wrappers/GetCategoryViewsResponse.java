package com.pelsavio.grid.acl.l0.wrappers;

import com.pelsavio.grid.acl.l0.Level0Constants;
import com.pelsavio.grid.acl.l0.datatypes.CategoryView;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Reply of getCategoryViews: one view per requested item, in the order asked, sent as nil where the item is
 * unknown, so that callers can match the replies to their requests by position.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "getCategoryViewsResponse", namespace = Level0Constants.NAMESPACE)
@XmlRootElement(name = "getCategoryViewsResponse", namespace = Level0Constants.NAMESPACE)
public class GetCategoryViewsResponse {

	@XmlElement(name = "view", namespace = "", nillable = true)
	private List<CategoryView> view;
}
