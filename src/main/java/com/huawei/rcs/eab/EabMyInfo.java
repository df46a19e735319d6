/*
 * Holds the user's own profile as a subclass of EabContact. Each overridden setter passes its
 * value straight to the superclass, so data is stored and read exactly as in EabContact.
 * EabManager.transferContatcToMyInfo fills one through these setters.
 */
package com.huawei.rcs.eab;

/**
 * No setter adds behaviour, so an EabMyInfo can go anywhere an EabContact is expected, as
 * modifyMyInfo's parameter type allows.
 */
public class EabMyInfo extends EabContact {
    /**
     * Pins the serialization version so it stays the same when members change.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Every field starts at EabContact's default until a setter runs.
     */
    public EabMyInfo() {
    }

    @Override
    public void setUri(String uri) {
        super.setUri(uri);
    }

    @Override
    public void setName(String name) {
        super.setName(name);
    }

    @Override
    public void setGender(String gender) {
        super.setGender(gender);
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void setFax(String fax) {
        super.setFax(fax);
    }

    @Override
    public void setEmail(String email) {
        super.setEmail(email);
    }

    @Override
    public void setPocNum(String pocNum) {
        super.setPocNum(pocNum);
    }

    @Override
    public void setMsgNum(String msgNum) {
        super.setMsgNum(msgNum);
    }

    @Override
    public void setAutoTel(String autoTel) {
        super.setAutoTel(autoTel);
    }

    @Override
    public void setOfficeTel(String officeTel) {
        super.setOfficeTel(officeTel);
    }

    @Override
    public void setHomeTel(String homeTel) {
        super.setHomeTel(homeTel);
    }

    @Override
    public void setMobilePhone(String mobilePhone) {
        super.setMobilePhone(mobilePhone);
    }

    @Override
    public void setSecondHomeTel(String secondHomeTel) {
        super.setSecondHomeTel(secondHomeTel);
    }

    @Override
    public void setSecondOfficeTel(String secondOfficeTel) {
        super.setSecondOfficeTel(secondOfficeTel);
    }

    @Override
    public void setSecondMobileTel(String secondMobileTel) {
        super.setSecondMobileTel(secondMobileTel);
    }

    @Override
    public void setHomeAddress(String homeAddress) {
        super.setHomeAddress(homeAddress);
    }

    @Override
    public void setOfficeAddress(String officeAddress) {
        super.setOfficeAddress(officeAddress);
    }

    @Override
    public void setOtherAddress(String otherAddress) {
        super.setOtherAddress(otherAddress);
    }

    /**
     * setAge is the only setter here that takes an int, and it too only delegates.
     */
    @Override
    public void setAge(int age) {
        super.setAge(age);
    }

    @Override
    public void setBirthday(String birthday) {
        super.setBirthday(birthday);
    }

    @Override
    public void setInterest(String interest) {
        super.setInterest(interest);
    }

    @Override
    public void setCountry(String country) {
        super.setCountry(country);
    }

    @Override
    public void setZone(String zone) {
        super.setZone(zone);
    }

    @Override
    public void setCity(String city) {
        super.setCity(city);
    }
}
