package com.midador.routeman.model;

// 这里只需要父类的内容，空着就行了
public class RouteNode extends RouteBase {
}
