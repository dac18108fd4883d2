LansaRa/client/LaunchLansaRa.class:tools/LansaRa.client.LaunchLansaRa.jar:tool
LansaRa/client/LaunchLansaRa$1.class:tools/LansaRa.client.LaunchLansaRa.jar:tool
LansaRa/client/LaunchLansaRaResources.class:tools/LansaRa.client.LaunchLansaRa.jar:tool
LansaRa/client/XHostDialog.class:tools/LansaRa.client.LaunchLansaRa.jar:tool
LansaRa/client/XHostDialog$1.class:tools/LansaRa.client.LaunchLansaRa.jar:tool
LansaRa/client/XHostDialog$2.class:tools/LansaRa.client.LaunchLansaRa.jar:tool
LansaRa/client/XHostDialog$3.class:tools/LansaRa.client.LaunchLansaRa.jar:tool
