/*
 * Profile reply: state and code, then a DataBean holding nickname, face, birthday, constellation,
 * area, hobby and gender. DataBean is the only mutable part, with a setter for each of its seven
 * fields. equals and hashCode cover all seven fields, so a copy changed through the setters can be
 * compared field by field with the loaded one.
 */
package com.oblefen.fastbrowser.mylibrary.bean.user;

import java.util.Objects;

public class UserInfoDetailsModel {

    private int state;
    private int code;
    private DataBean data;

    public int getState() {
        return state;
    }

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * The profile; equal when every field is equal, which is how the edit screen tells a change.
     */
    public static class DataBean {
        private String nickname;
        private String face;
        private String birthday;
        private String constellation;
        private String area;
        private String hobby;
        private int gender;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getConstellation() {
            return constellation;
        }

        public void setConstellation(String constellation) {
            this.constellation = constellation;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public String getHobby() {
            return hobby;
        }

        public void setHobby(String hobby) {
            this.hobby = hobby;
        }

        public int getGender() {
            return gender;
        }

        /**
         * No range check; any int is stored as given.
         */
        public void setGender(int gender) {
            this.gender = gender;
        }

        @Override
        public boolean equals(Object o) {
            // The same instance is equal at once, without comparing fields.
            if (this == o) return true;
            // instanceof also rejects null, so equals(null) is false, and it accepts subclasses of
            // DataBean.
            if (!(o instanceof DataBean)) return false;
            DataBean d = (DataBean) o;
            // Objects.equals treats two nulls as equal, so a field unset on both sides matches,
            // while null and an empty string do not. gender is compared first, as a cheap int
            // check.
            return gender == d.gender && Objects.equals(nickname, d.nickname) && Objects.equals(face, d.face)
                    && Objects.equals(birthday, d.birthday) && Objects.equals(constellation, d.constellation)
                    && Objects.equals(area, d.area) && Objects.equals(hobby, d.hobby);
        }

        @Override
        public int hashCode() {
            // Uses the same seven fields as equals, so equal beans hash alike in sets and maps;
            // gender is boxed for the varargs call.
            return Objects.hash(nickname, face, birthday, constellation, area, hobby, gender);
        }
    }
}
