/*
 * Gson model for the grid ad reply. The reply holds a categoryData list and an integer success
 * flag, and each CategoryData entry carries Image, Name, AppUrl and grid_Id strings. The JSON keys
 * come from the SerializedName values, not from the field names.
 */
package com.dranevex.collection.zone.video_player.Asd_Api;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Grid_AdModel {


    @SerializedName("categoryData")
    @Expose
    private List<CategoryData> Categorydata;
    @SerializedName("success")
    @Expose
    private int Success;

    /**
     * @return The categorydata
     */
    public List<CategoryData> getCategorydata() {
        return Categorydata;
    }

    /**
     * @param categorydata The categorydata
     */
    public void setCategorydata(List<CategoryData> categorydata) {
        this.Categorydata = categorydata;
    }

    /**
     * @return The success
     */
    public int getSuccess() {
        return Success;
    }

    /**
     * @param success The success
     */
    public void setSuccess(int success) {
        this.Success = success;
    }

    /**
     * Static nested class, so Gson can create it without an outer Grid_AdModel instance.
     */
    public static class CategoryData {

        @SerializedName("Image")
        @Expose
        private String Image;
        @SerializedName("Name")
        @Expose
        private String Name;
        @SerializedName("AppUrl")
        @Expose
        private String AppUrl;
        @SerializedName("grid_Id")
        @Expose
        private String grid_Id;

        /**
         * @return The image
         */
        public String getImage() {
            return Image;
        }

        /**
         * @param image The Image
         */
        public void setImage(String image) {
            this.Image = image;
        }

        /**
         * @return The appUrl
         */
        public String getAppUrl() {
            return AppUrl;
        }

        /**
         * @param appUrl The AppUrl
         */
        public void setAppUrl(String appUrl) {
            this.AppUrl = appUrl;
        }

        /**
         * @return The name
         */
        public String getName() {
            return Name;
        }

        /**
         * @param name The Name
         */
        public void setName(String name) {
            this.Name = name;
        }

    }


}
