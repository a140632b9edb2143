// Stand-in for the Umeng social SDK (no served jar): empty entity.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
