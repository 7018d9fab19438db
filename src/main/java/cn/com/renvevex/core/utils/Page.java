/*
 * Carries one page of query results: a 1-based page number and size, the total row count, the
 * rows, and the previous and next page numbers. A DAO sets the total and rows and then calls
 * setPrevAndNextPage. The previous and next numbers stay 0 until that call.
 */
package cn.com.renvevex.core.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页对象：页号从1开始，上一页/下一页为0时表示没有
 */
public class Page<T> {

	private int pageNo = 1;

	private int pageSize = 10;

	private int totalRowCount;

	private int prevPage;

	private int nextPage;

	private List<T> rows = new ArrayList<T>();

	public Page() {
	}

	public Page(int pageNo, int pageSize) {
		// A non-positive page number becomes 1 and a non-positive size becomes 10. The no-argument
		// constructor keeps the field defaults of 1 and 10.
		this.pageNo = pageNo > 0 ? pageNo : 1;
		this.pageSize = pageSize > 0 ? pageSize : 10;
	}

	/**
	 * 根据总数计算上一页和下一页，需在设置总数之后调用
	 */
	public void setPrevAndNextPage() {
		prevPage = pageNo > 1 ? pageNo - 1 : 0;
		// With 0 rows the page total is 0, so nextPage is 0 even on page 1.
		nextPage = pageNo < getTotalPage() ? pageNo + 1 : 0;
	}

	public int getTotalPage() {
		// Ceiling division: 25 rows at size 10 gives (25+9)/10 = 3 pages, and 0 rows gives 0
		// pages.
		return (totalRowCount + pageSize - 1) / pageSize;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public int getTotalRowCount() {
		return totalRowCount;
	}

	public void setTotalRowCount(int totalRowCount) {
		this.totalRowCount = totalRowCount;
	}

	public int getPrevPage() {
		return prevPage;
	}

	public int getNextPage() {
		return nextPage;
	}

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}
}
