/*
 * Declares callbacks for phone, verification and submit steps, plus int constants numbering those
 * steps one to three.
 */
package com.mivanix.FeaturesZone.UserAccount.Views;

public interface IFace_DisposablePass {
    int State_Frg_phone=1;
    int State_Frg_verify=2;
    int State_Frg_submit=3;

     void ondo_phone(int state,String phone);
     void ondo_verify(int state,String res, String phone);
     void ondo_submitInfo(int state);
}
