/*
 * Holds one DateTimeDetail row as plain strings, dates and quantity included, with getters and
 * setters that check nothing; the DAO reads it for inserts and productID updates and may rewrite
 * its message.
 */
package pill.diary.database;

public class DateTimeDetailDTO {
	
		/**
		 * Not read by the DAO's insert, which does not set the ID column.
		 */
		private String id;
		private String productID;
		private String selectedTime;
		private String quantity;
		private String message;
		private String startDate;
		private String endDate;
		private String activeDay;
		private String breakDay;
		private String pillName;
		private String productCategory;
		private String tempStartDay;
		private String tempEndDay;
        /**
         * The DAO computes the stored pack end date itself from tempEndDay and the category, so a
         * value set here is not what gets written.
         */
        private String tempPackEndDate;


    public String getTempPackEndDate() {
        return tempPackEndDate;
    }

    public void setTempPackEndDate(String tempPackEndDate) {
        this.tempPackEndDate = tempPackEndDate;
    }

    public String getTempStartDay() {
        return tempStartDay;
    }

    public void setTempStartDay(String tempStartDay) {
        this.tempStartDay = tempStartDay;
    }

    /**
     * Must be dd-MM-yyyy; the DAO parses it to derive the pack end date and falls back to today
     * when parsing fails.
     */
    public String getTempEndDay() {
        return tempEndDay;
    }

    public void setTempEndDay(String tempEndDay) {
        this.tempEndDay = tempEndDay;
    }

    public String getProductCategory() {
        return productCategory;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public String getActiveDay() {
        return activeDay;
    }

    public void setActiveDay(String activeDay) {
        this.activeDay = activeDay;
    }

    public String getBreakDay() {
        return breakDay;
    }

    public void setBreakDay(String breakDay) {
        this.breakDay = breakDay;
    }

    public String getPillName() {
        return pillName;
    }

    public void setPillName(String pillName) {
        this.pillName = pillName;
    }

    public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSelectedTime() {
		return selectedTime;
	}

	public void setSelectedTime(String selectedTime) {
		this.selectedTime = selectedTime;
	}

	public String getQuantity() {
		return quantity;
	}

	public void setQuantity(String quantity) {
		this.quantity = quantity;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Must be non-null before an insert or update, since the DAO searches it for quote and
	 * asterisk characters and may store a stripped copy back here.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() 
	{
		return endDate;
	}

	public void setEndDate(String endDate) 
	{
		this.endDate = endDate;
	}

	public String getProductID() 
	{
		return productID;
	}

	public void setProductID(String productID) 
	{
		this.productID = productID;
	}	
	
}
