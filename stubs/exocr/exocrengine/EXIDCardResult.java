// Stand-in for the EXOCR ID-card engine's result record (exocr.exocrengine.EXIDCardResult, vendor SDK with
// native code, not served): the recognised fields of one side of an ID card and the path of the
// straightened card image. The wallet's own camera screen fills it.
package exocr.exocrengine;

import android.os.Parcel;
import android.os.Parcelable;

public class EXIDCardResult implements Parcelable {

    public String cardnum;
    public String name;
    public String address;
    public String nation;
    public String office;
    public String validdate;
    public String stdCardImPath;

    public EXIDCardResult() {
    }

    protected EXIDCardResult(Parcel in) {
        cardnum = in.readString();
        name = in.readString();
        address = in.readString();
        nation = in.readString();
        office = in.readString();
        validdate = in.readString();
        stdCardImPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardnum);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(nation);
        dest.writeString(office);
        dest.writeString(validdate);
        dest.writeString(stdCardImPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EXIDCardResult> CREATOR = new Creator<EXIDCardResult>() {
        @Override
        public EXIDCardResult createFromParcel(Parcel in) {
            return new EXIDCardResult(in);
        }

        @Override
        public EXIDCardResult[] newArray(int size) {
            return new EXIDCardResult[size];
        }
    };
}
