package com.ralmerex.model;

public class Starlev {
}
