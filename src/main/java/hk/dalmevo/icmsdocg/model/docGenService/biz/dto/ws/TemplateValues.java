package hk.dalmevo.icmsdocg.model.docGenService.biz.dto.ws;

import java.util.ArrayList;
import java.util.List;

/**
 * The TemplateValues java object represents the template placeholder replacement values. 
 *
 */
public class TemplateValues implements java.io.Serializable {
	
	/**
	 * Null until the first addValue or setValues, so getValues can return null.
	 */
	private List<TemplateValue> values;

	/**
	 * @return the values
	 */
	public List<TemplateValue> getValues() {
		return values;
	}

	/**
	 * @param values the values to set
	 */
	public void setValues(List<TemplateValue> values) {
		this.values = values;
	}
	
	/**
	 * This adds a new template replacement value to the list. It creates a new list if the current list is null.
	 * @param value the TemplateValue instance to add to the list
	 */
	public void addValue(TemplateValue value) {
		// The list is created on first add. A list given to setValues is used as is, so later adds
		// append to the caller's list.
		if (values == null) {
			values = new ArrayList<TemplateValue>();
		}
		
		values.add(value);
	}
	
}
