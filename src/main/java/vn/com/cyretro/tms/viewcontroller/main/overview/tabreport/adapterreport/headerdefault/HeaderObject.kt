package vn.com.cyretro.tms.viewcontroller.main.overview.tabreport.adapterreport.headerdefault

class HeaderObject{
    // do header chỉ có duy nhất 1 item cố định nên không có data gì cả
    //Cần set class để check trong adapter mới thực hiện bindview đc
}
