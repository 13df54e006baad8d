package com.obvivan.medicine.bean;

import com.obvivan.medicine.support.bean.Article;

/**
 * One article of the home feed (data.zixun[] of Articleapi/hpage2): the same fields as an Article.
 */
public class HomeZiXun extends Article {
}
